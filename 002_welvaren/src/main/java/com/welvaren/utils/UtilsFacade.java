/*
 * Static pass-throughs to JSON, logging, string, resource-lookup and SDK-initialization helpers,
 * adding no behavior of their own beyond supplying the package name.
 */
package com.welvaren.utils;

import com.welvaren.sdk.base.support.StringUtils;

import android.content.Context;

import com.welvaren.sdk.SdkInitializer;

import org.json.JSONObject;

public class UtilsFacade {

    public static int getResId(Context context, String resType, String resName) {
    	// The context must be non-null because its package name is read here; the lookup is given
    	// the app's own package.
    	return InstallTimeUtil.getResId(context, resType, resName, context.getPackageName());
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return JsonUtils.getString(json, key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return JsonUtils.getJSONObject(json, key);
    }

    public static void initSdk(Context context, String gameId) {
        SdkInitializer.init(context, gameId);
    }

    public static void logInfo(String tag, String text) {
        // logInfo and logTagged both log unconditionally at info level.
        DebugLog.logInfo(tag, text);
    }

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }

    public static void logTagged(String tag, String text) {
        DebugLog.logTagged(tag, text);
    }
}
