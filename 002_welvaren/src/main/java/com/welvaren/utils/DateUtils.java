/*
 * Converts timestamps given in seconds or milliseconds into formatted strings in local time.
 */
package com.welvaren.utils;

import com.welvaren.sdk.base.support.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 取得当前时间
     */
    public static long currentTimeMillis() {
        return new Date().getTime();
    }
    
    /**
     * 将毫秒时间戳格式化成"yyyy-MM-dd HH:mm:ss"格式的时间, 可以是秒时间戳，毫秒时间戳。
     */
    public static String formatTimestamp(String ms) {
        // Empty input, or text that Long.valueOf cannot parse, yields an empty string rather than
        // an exception.
        String time = "";
        if (!StringUtils.isEmpty(ms)) {
            try {
                time = formatDate(toDate(Long.valueOf(ms)), "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time;
    }
    
    /**
     * 格式化日期
     */
    public static String formatDate(Date date, String format) {
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }
    

    /**
     * 获取时间对象，小于10000000000的值按秒时间戳处理
     */
    public static Date toDate(long time) {
        // Values under 10,000,000,000 are taken as seconds and scaled: 1500000000 becomes
        // 1500000000000 ms, while 15000000000 is kept as milliseconds.
        if (time < 10000000000f) {
            time *= 1000l;
        }
        return new Date(time);
    }
    
    /**
     * 时间戳转化成美国格式的时间
     */
    public static String formatTimestampUs(String ms) {
        String time = "";
        if (!StringUtils.isEmpty(ms)) {
            try {
                // Same parsing and empty-string fallback as formatTimestamp, with month, day, year
                // order.
                time = formatDate(toDate(Long.valueOf(ms)), "MM/dd/yyyy HH:mm:ss");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time;
    }
}
