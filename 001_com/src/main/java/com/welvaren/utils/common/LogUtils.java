/*
 * Writes info-level messages to the Android log under the fixed tag "welvaren".
 */
package com.welvaren.utils.common;

import android.util.Log;

public class LogUtils {
    public static void i(String msg) {
        Log.i("welvaren", msg);
    }
}
