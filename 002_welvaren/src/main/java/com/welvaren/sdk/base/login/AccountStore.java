/*
 * Stores login accounts as JSON strings in the private welvaren_accounts preferences. The keys
 * slot_0 and slot_1 each hold one account or nothing. accounts holds a JSON array, newest first,
 * mirrored by an in-memory list that is read from storage on first use. passwords holds one JSON
 * object from username to password. Every change edits the in-memory list, then store rewrites the
 * whole array. Names in the list match ignoring case, but password keys match exactly.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.sdk.base.account.AccountDao;
import com.welvaren.sdk.base.account.AccountRecord;
import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.support.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The accounts this device logged in with, kept in the app's preferences: two slots for the
 * account that logs in by itself next time, and the list of saved accounts with their passwords
 * and last login time.
 */
class AccountStore {
    /**
     * The slot number picks the key: 0 gives "slot_0", 1 gives "slot_1".
     */
    static final int SLOT_PRIMARY = 0;
    static final int SLOT_SECONDARY = 1;
    private static final String PREFS = "welvaren_accounts";
    private static final String KEY_LIST = "accounts";
    private static final String KEY_PASSWORDS = "passwords";

    private final SharedPreferences prefs;
    // Newest first; the account dropdown shows this very list.
    private ArrayList<LoginInfo> accounts = null;

    AccountStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    void saveToSlot(LoginInfo info, int slot) {
        // A null info empties the slot, so getSlot then returns null.
        if (info == null) {
            prefs.edit().remove("slot_" + slot).apply();
        } else {
            prefs.edit().putString("slot_" + slot, toJson(info).toString()).apply();
        }
    }

    LoginInfo getSlot(int slot) {
        // Null both for an empty slot and for text that no longer parses.
        return fromJson(prefs.getString("slot_" + slot, null));
    }

    /** Keeps the password an account was logged in or registered with, for the saved-account login. */
    void savePassword(String username, String password) {
        try {
            // If the stored passwords text fails to parse, the error is printed and nothing is
            // saved.
            JSONObject passwords = new JSONObject(prefs.getString(KEY_PASSWORDS, "{}"));
            passwords.put(username, password);
            prefs.edit().putString(KEY_PASSWORDS, passwords.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Puts the account first in the list, with its password and the login time. */
    void saveAccount(LoginInfo info) {
        if (info == null || StringUtils.isEmpty(info.username)) {
            return;
        }
        ensureLoaded();
        // Removes every entry of this name, ignoring case, so the account appears only once.
        removeFromList(info.username);
        try {
            JSONObject passwords = new JSONObject(prefs.getString(KEY_PASSWORDS, "{}"));
            // Only a stored password replaces info.password; without one the caller's value stays.
            // The caller's object itself is changed and kept in the list.
            if (passwords.has(info.username)) {
                info.password = passwords.getString(info.username);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.loginTime = String.valueOf(System.currentTimeMillis());
        // Example: list [bob, ann] and saving "Ann" gives [Ann, bob], with the new login time.
        accounts.add(0, info);
        store();
    }

    void removeAccount(LoginInfo info) {
        if (info != null) {
            removeAccountByName(info.username);
        }
    }

    void removeAccountByName(String username) {
        ensureLoaded();
        removeFromList(username);
        try {
            JSONObject passwords = new JSONObject(prefs.getString(KEY_PASSWORDS, "{}"));
            passwords.remove(username);
            prefs.edit().putString(KEY_PASSWORDS, passwords.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list is stored even when the password update failed.
        store();
    }

    /** Newest first; later changes to the store show in it. */
    ArrayList<LoginInfo> getAccountList() {
        ensureLoaded();
        return accounts;
    }

    /** Oldest first. */
    LoginInfo[] loadAccountList() {
        ensureLoaded();
        LoginInfo[] list = new LoginInfo[accounts.size()];
        // Example: [c, b, a] in memory gives [a, b, c].
        for (int i = 0; i < list.length; i++) {
            list[i] = accounts.get(accounts.size() - 1 - i);
        }
        return list;
    }

    void loadAccounts() {
        // Reuses the same list object, cleared and refilled, so a list handed out by
        // getAccountList sees the reload.
        if (accounts == null) {
            accounts = new ArrayList<LoginInfo>();
        }
        accounts.clear();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // Entries that fail to parse are skipped; a parse error of the array itself ends
                // the loop and keeps what was read so far.
                LoginInfo info = fromJson(array.getString(i));
                if (info != null) {
                    accounts.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Takes over the accounts of the older store on external storage that this list lacks. */
    void migrateSdcardStore() {
        // Always reloads from preferences first, so the merge starts from the stored list.
        loadAccounts();
        ArrayList records = AccountDao.queryAll(AccountDao.getDatabase());
        for (Object item : records) {
            AccountRecord record = (AccountRecord) item;
            // indexOf also sees accounts added earlier in this loop, so a name repeated in the old
            // store is taken once.
            if (StringUtils.isEmpty(record.account) || indexOf(record.account) >= 0) {
                continue;
            }
            LoginInfo info = new LoginInfo();
            info.username = record.account;
            info.suid = record.uid == null ? "" : record.uid;
            // Migrated accounts go at the end, as the oldest, with login time "0" and no password.
            info.loginTime = "0";
            accounts.add(info);
        }
        store();
    }

    private void ensureLoaded() {
        if (accounts == null) {
            loadAccounts();
        }
    }

    private int indexOf(String username) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).username.equalsIgnoreCase(username)) {
                return i;
            }
        }
        return -1;
    }

    private void removeFromList(String username) {
        int index = username == null ? -1 : indexOf(username);
        // Loops until nothing matches, so every duplicate is removed.
        while (index >= 0) {
            accounts.remove(index);
            index = indexOf(username);
        }
    }

    private void store() {
        JSONArray array = new JSONArray();
        for (LoginInfo info : accounts) {
            // Each account goes in as a JSON string, not an object; loadAccounts reads them back
            // with getString.
            array.put(toJson(info).toString());
        }
        prefs.edit().putString(KEY_LIST, array.toString()).apply();
    }

    private static JSONObject toJson(LoginInfo info) {
        JSONObject json = info.toJson();
        try {
            // These fields are written here, but fromJson reads back only password and login_time
            // itself and leaves the rest to LoginInfo.fromJson.
            json.put("user_type", "" + info.userType);
            json.put("is_new_game_user", "" + info.isNewGameUser);
            // A null password and time are stored as "" and "0", the same defaults fromJson uses.
            json.put("password", info.password == null ? "" : info.password);
            json.put("login_time", info.loginTime == null ? "0" : info.loginTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static LoginInfo fromJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            LoginInfo info = LoginInfo.fromJson(json);
            if (info != null) {
                info.password = json.optString("password", "");
                info.loginTime = json.optString("login_time", "0");
            }
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
