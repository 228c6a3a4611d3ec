/*
 * Wraps one SQLite table of push registrations with three text columns, created at schema version
 * 1 with an empty upgrade step. Callers must call open before any read or write, because db stays
 * null until then, and should call close afterwards. APPUID is the lookup column, but the table
 * declares no key or unique constraint, so update rewrites every row that matches.
 */
package com.welvaren.sdk.base.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push registration rows: APPID, UID and APPUID.
 */
public class PushDatabase {
    private static final String DB_NAME = "welvaren_push.db";
    private static final String TABLE = "push_info";

    private final Helper helper;
    private SQLiteDatabase db;

    public PushDatabase(Context context) {
        helper = new Helper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    /**
     * Closing the helper also closes db; after this every call needs open again.
     */
    public void close() {
        helper.close();
        db = null;
    }

    /** Sets one column on every stored row. */
    public void setValue(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // With no where clause every row gets the value; an empty table changes nothing.
        db.update(TABLE, values, null, null);
    }

    public Cursor query(String appUid) {
        return db.query(TABLE, null, "APPUID=?", new String[]{appUid}, null, null, null);
    }

    public Cursor queryAll() {
        return db.query(TABLE, null, null, null, null, null, null);
    }

    public long insert(String appId, String uid, String appUid) {
        return db.insert(TABLE, null, values(appId, uid, appUid));
    }

    /** Rewrites the app id and user of the row of that appUid. */
    public int update(String appId, String uid, String appUid) {
        // Returns how many rows changed; 0 means no row had that APPUID, and in that case nothing
        // is inserted.
        return db.update(TABLE, values(appId, uid, appUid), "APPUID=?", new String[]{appUid});
    }

    private static ContentValues values(String appId, String uid, String appUid) {
        ContentValues values = new ContentValues();
        values.put("APPID", appId);
        values.put("UID", uid);
        values.put("APPUID", appUid);
        return values;
    }

    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + "(APPID text,UID text,APPUID text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
