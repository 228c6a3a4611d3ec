/*
 * Static helpers for resource lookup by name, a debug switch read from the system log level, and
 * logging. Most logging goes through DebugLog, but warnings go straight to Log under their own
 * tag.
 */
package com.welvaren.utils;

import android.content.Context;
import android.util.Log;

/**
 * Small helpers of the third-party event code: resources, its debug switch and logging.
 */
public class Ut {

    private static final String THIRD_EVENT_TAG = "WelvarenThirdEvent";

    /** The string resource of this name, or "" when there is none. */
    public static String getResString(Context context, String name) {
        // Looks the name up at run time in the app's own package; an id of 0 means there is no
        // such string.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** On when the device enables debug logging for the tag (setprop log.tag.WelvarenThirdEvent DEBUG). */
    public static boolean isOpenThirdEventSdkDebugMode() {
        // Older Android releases throw IllegalArgumentException for tags longer than 23
        // characters; this tag has 18.
        return Log.isLoggable(THIRD_EVENT_TAG, Log.DEBUG);
    }

    public static void logCommonI(String msg) {
        DebugLog.logTagged("43_common", msg);
    }

    public static void logBaseI(String msg) {
        DebugLog.logDebug(msg);
    }

    public static void logBaseW(String msg) {
        // Prefixing "" turns a null message into the text "null".
        Log.w("43_BASE", "" + msg);
    }

    public static void logBaseException(Exception e) {
        DebugLog.logError(String.valueOf(e));
    }

    public static boolean isStringEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
