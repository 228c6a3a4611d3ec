/*
 * Opens a version-3 database at the given path and name, creating AccountDao's table on first use.
 */
package com.welvaren.sdk.base.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the AccountDao database.
 */
class AccountDbHelper extends BaseDbHelper {

    public AccountDbHelper(Context context, String dbPath, String dbName) {
        super(context, dbPath, dbName, null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AccountDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and builds it again, so stored rows are lost.
        AccountDao.dropTable(db);
        onCreate(db);
    }
}
