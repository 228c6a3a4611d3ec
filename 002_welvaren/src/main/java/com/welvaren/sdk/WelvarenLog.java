/*
 * log goes through DebugLog.logTagged; error writes straight to the Android error log, and a null
 * msg shows as "null".
 */
package com.welvaren.sdk;

import com.welvaren.utils.DebugLog;

/**
 * The SDK's tagged log.
 */
public class WelvarenLog {

    public static void log(String tag, String msg) {
        DebugLog.logTagged(tag, msg);
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(tag, "" + msg);
    }
}
