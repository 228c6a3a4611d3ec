/*
 * Opens the account database at a given directory and file name at schema version 3. Creating the
 * database builds table dn, and an upgrade drops and recreates it, losing every stored record.
 */
package com.welvaren.sdk.base.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvaren.utils.DebugLog;

class AccountSQLiteOpenHelper extends BaseDbHelper {

    public AccountSQLiteOpenHelper(Context context, String dbPath, String dbName) {
        super(context, dbPath, dbName, null, 3);
        DebugLog.logDebug("AccountSQLiteOpenHelper 初始化完成");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AccountDataHelper.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AccountDataHelper.dropTable(db);
        onCreate(db);
    }
}
