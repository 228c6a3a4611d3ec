/*
 * Subclasses name the preference file and two keys; the base reads and writes a database's file
 * name and directory under them. The shown subclasses share one file and differ only in keys, so
 * their keys must stay distinct.
 */
package com.welvaren.sdk.base.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the file name and the directory of a database in SharedPreferences, so the same file is
 * found again on the next start.
 */
public abstract class DbPathStore {

    protected abstract String prefsName();

    protected abstract String nameKey();

    protected abstract String pathKey();

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName(), Context.MODE_PRIVATE);
    }

    public String loadDbName(Context context) {
        // Returns "" when nothing was saved yet, and loadDbPath does the same.
        return prefs(context).getString(nameKey(), "");
    }

    public void saveDbName(Context context, String name) {
        // commit writes synchronously, so the value is on disk when the call returns; saveDbPath
        // works the same way.
        prefs(context).edit().putString(nameKey(), name).commit();
    }

    public String loadDbPath(Context context) {
        return prefs(context).getString(pathKey(), "");
    }

    public void saveDbPath(Context context, String path) {
        prefs(context).edit().putString(pathKey(), path).commit();
    }
}
