/*
 * Keeps an append-only text log in private SharedPreferences: track and record each build one
 * space-separated line, and append logs it and adds it with a newline to one stored string.
 * getData returns the whole string, "" when nothing is stored.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.utils.DebugLog;

/**
 * The SDK's local event record: analytics steps and pay records, shown by the debug dialog.
 */
public class DataCache {

    private static final String PREFS = "welvaren_data_cache";
    private static final String KEY = "data";

    /** An analytics step of the login screens. */
    public static void track(Context context, String id, String name, String extra) {
        // Example: ("login_01", "login_open_page", "") appends "login_01 login_open_page"; a null
        // or empty extra adds no trailing space.
        append(context, id + " " + name + (extra == null || extra.length() == 0 ? "" : " " + extra));
    }

    /** A pay record; there is no upload endpoint, so it is kept locally whatever upload says. */
    public static void record(Context context, String code, String title, String content, boolean upload) {
        append(context, code + " " + title + " " + content);
    }

    public static String getData(Context context) {
        return prefs(context).getString(KEY, "");
    }

    public static void clear(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    /**
     * Synchronized because each append reads the whole string and writes it back, so concurrent
     * appends could drop a line. A null context still logs but stores nothing.
     */
    private static synchronized void append(Context context, String line) {
        DebugLog.logInfo("DataCache", line);
        if (context == null) {
            return;
        }
        String data = getData(context);
        prefs(context).edit().putString(KEY, data + line + "\n").apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
