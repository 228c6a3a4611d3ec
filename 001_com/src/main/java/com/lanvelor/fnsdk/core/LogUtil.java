/*
 * Wraps Log.i; a null message is logged as the word null instead of being passed on.
 */
package com.lanvelor.fnsdk.core;

import android.util.Log;

/** The FN SDK's log, under the "fnsdk" tag. */
public class LogUtil {
    public static final String TAG = "fnsdk";

    public static void i(String msg) {
        Log.i(TAG, msg == null ? "null" : msg);
    }
}
