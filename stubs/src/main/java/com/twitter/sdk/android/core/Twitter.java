// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
// Holds the kit's init state and its logger.
package com.twitter.sdk.android.core;

import android.content.Context;
import android.util.Log;

public class Twitter {
    private static Context context;
    private static final Logger logger = new Logger();

    public static void initialize(Context ctx) {
        // Only stores the application context; no consumer key or secret is read, as Twitter Kit
        // does.
        context = ctx.getApplicationContext();
    }

    public static boolean isInit() {
        return context != null;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static class Logger {
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        public void e(String tag, String msg, Throwable t) {
            Log.e(tag, msg, t);
        }
    }
}
