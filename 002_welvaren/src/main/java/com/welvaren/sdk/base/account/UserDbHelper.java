/*
 * Opens a version-3 database at the given path and name, creating UserDao's table on first use.
 */
package com.welvaren.sdk.base.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the UserDao database.
 */
class UserDbHelper extends BaseDbHelper {

    public UserDbHelper(Context context, String dbPath, String dbName) {
        super(context, dbPath, dbName, null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        UserDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and builds it again, so stored rows are lost.
        UserDao.dropTable(db);
        onCreate(db);
    }
}
