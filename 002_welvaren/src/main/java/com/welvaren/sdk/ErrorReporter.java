/*
 * Writes a throwable's text and stack trace to the error log.
 */
package com.welvaren.sdk;

import android.util.Log;

/**
 * Reports an unexpected error to the log.
 */
public class ErrorReporter {

    public static void report(Throwable error) {
        Log.e("WelvarenError", String.valueOf(error), error);
    }
}
