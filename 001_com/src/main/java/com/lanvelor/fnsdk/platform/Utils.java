/*
 * Parses "@@"-joined key/value strings into maps and looks up language codes by numeric key.
 */
package com.lanvelor.fnsdk.platform;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    static final String SPLIT_SIGN = "@@";
    static Map<String, String> region = new HashMap<String, String>();

    static {
        region.put("6", "en");
        region.put("8", "vn");
        region.put("5", "th");
        region.put("1", "cn");
    }

    static Map<String, String> parseMulParam(String params) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(params) && params.contains(SPLIT_SIGN)) {
            String[] paramArray = params.split(SPLIT_SIGN);
            // key/value pairs; a trailing key without value is skipped
            for (int i = 0; i + 1 < paramArray.length; i++) {
                // ++i takes the value slot, so together with the loop's i++ the index moves two
                // per pair.
                paramsMap.put(paramArray[i], paramArray[++i]);
            }
        } else {
            paramsMap = null;
        }
        return paramsMap;
    }

    static String getRegionSign(String language) {
        // Null or empty input falls back to the entry under "6". Any other input is used as the
        // key itself, so only the four keys above return non-null.
        return TextUtils.isEmpty(language) ? region.get("6") : region.get(language);
    }

}
