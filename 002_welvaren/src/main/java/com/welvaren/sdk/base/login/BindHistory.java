/*
 * Keeps a set of user names in a private preferences file, adding one name per call and writing
 * the set back asynchronously; because it is a set, a repeated name is stored once.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the names of the accounts a guest was bound to.
 */
class BindHistory {
    private static final String PREFS = "welvaren_bind_history";
    private static final String KEY = "names";
    private final SharedPreferences prefs;

    BindHistory(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    void add(String username) {
        // The stored set is copied before it is changed, because SharedPreferences does not allow
        // editing the set it returns.
        Set<String> names = new HashSet<String>(prefs.getStringSet(KEY, new HashSet<String>()));
        names.add(username);
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new set for later reads.
        prefs.edit().putStringSet(KEY, names).apply();
    }
}
