/*
 * Stores account records in a SQLite table named dn, in a database file whose name and directory
 * are worked out once and then kept through a DbPathStore, so later launches reuse them. init must
 * run first: it derives the file name from a hash of the device tag, picks a storage directory and
 * builds the open helper. Until then getDatabase returns null. queryAll and deleteRecord also
 * check that the file exists at dbDirectory/dbFileName before they touch the table. readRecord
 * maps the table's short column names onto AccountRecord fields.
 */
package com.welvaren.sdk.base.account;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.base.support.EncryptUtils;
import com.welvaren.utils.DebugLog;
import com.welvaren.utils.InstallTimeUtil;

import java.io.File;
import java.util.ArrayList;

public class AccountDataHelper {
    /**
     * Set once by init, together with dbDirectory, and joined with it by dbFileExists to locate
     * the database file.
     */
    private static String dbFileName = null;
    private static String dbDirectory = null;
    private static AccountSQLiteOpenHelper dbHelper = null;
    /**
     * Keeps the chosen file name and directory so that later runs reuse them instead of deriving
     * them again.
     */
    private static DbPathStore dbProvider = new DefaultDbProvider();
    /**
     * Cached for the life of the process after the first getDeviceTag call, so later changes to
     * device info do not alter it.
     */
    private static String deviceTag = null;

    /**
     * Returns null when init was never called or when opening throws, so every caller must handle
     * a null database.
     */
    public static SQLiteDatabase getDatabase() {
        SQLiteDatabase db = null;
        try {
            if (dbHelper == null)
                Log.i("sdk", "#ERROR 25842: not call init for db!");
            else
                db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return db;
    }

    /**
     * Reads only the row at the cursor's current position, so the caller must already have moved
     * the cursor onto a row. Columns map as tt→uid, td→deviceTag, te→account, tg→password,
     * tm→time, ta→appKey, tp→platform, tu→userId. Any exception while reading yields null rather
     * than a partly filled record.
     */
    public static AccountRecord readRecord(Cursor cursor) {
        AccountRecord record = null;
        try {
            if (cursor == null || cursor.getCount() == 0)
                return null;
            record = new AccountRecord();
            record.uid = cursor.getString(cursor.getColumnIndex("tt"));
            record.deviceTag = cursor.getString(cursor.getColumnIndex("td"));
            record.account = cursor.getString(cursor.getColumnIndex("te"));
            record.password = cursor.getString(cursor.getColumnIndex("tg"));
            record.time = cursor.getString(cursor.getColumnIndex("tm"));
            record.appKey = cursor.getString(cursor.getColumnIndex("ta"));
            record.platform = cursor.getString(cursor.getColumnIndex("tp"));
            record.userId = cursor.getString(cursor.getColumnIndex("tu"));
        } catch (Exception e) {
            e.printStackTrace();
            record = null;
        }
        return record;
    }

    /**
     * 读取所有账号记录
     */
    public static ArrayList queryAll(SQLiteDatabase db) {
        // Never returns null: it returns an empty list when db is null or the file is missing.
        // Rows that readRecord cannot parse are skipped, and the list holds AccountRecord objects.
        ArrayList list = new ArrayList();
        if (db != null && dbFileExists()) {
            String sql = "select rowid, * from dn";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AccountRecord record = readRecord(cursor);
                    if (record != null)
                        list.add(record);
                }
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Only the first call does any work, and later calls with another context are ignored. The
     * name and directory must both be known before the helper is built, because the helper opens
     * the file at that exact location.
     */
    public static void init(Context context) {
        if (dbHelper == null) {
            dbFileName = generateDbFileName(context);
            dbDirectory = resolveDbDirectory(context);
            dbHelper = new AccountSQLiteOpenHelper(context, dbDirectory, dbFileName);
        }
    }

    /**
     * rowId is bound as a parameter rather than pasted into the SQL. Nothing happens when db is
     * null or the file is missing.
     */
    public static void deleteRecord(SQLiteDatabase db, String rowId) {
        if (db != null) {
            String where = "rowid=?";
            String[] whereValue = {rowId};
            if (dbFileExists()) {
                db.delete("dn", where, whereValue);
            }
        }
    }

    public static String getDbFileName() {
        return dbFileName;
    }

    /**
     * Builds the tag from the device id, or from 13 zeros in sandbox mode, followed by the
     * resolution with the larger side first and then Build.MODEL, and hashes the result with md5.
     * For example, a 1080×1920 screen gives "1920*1080" whichever way the device is held.
     */
    public static String getDeviceTag(Context context) {
        if (deviceTag == null) {
            DeviceInfo devInfo = DeviceInfo.getInstance(context);
            String tag = "";
            String res = "";
            if (devInfo.screenWidth > devInfo.screenHeight)
                res = devInfo.screenWidth + "*" + devInfo.screenHeight;
            else
                res = devInfo.screenHeight + "*" + devInfo.screenWidth;

            if (AppMetaData.isSandbox(context))
                tag = "0000000000000" + res;
            else
                tag = devInfo.did + res;

            tag += Build.MODEL;

            // The "" + prefix turns a null digest into the text "null" instead of a null
            // reference.
            tag = "" + EncryptUtils.md5(tag);
            deviceTag = tag;
            // This guarantees the tag is at least three characters long.
            if (deviceTag.length() < 3)
                deviceTag = "   ";
        }
        return deviceTag;
    }

    public static String getDbDirectory() {
        return dbDirectory;
    }

    /**
     * A stored name wins. Otherwise the name is md5(deviceTag + "8c"), cut to its last 25
     * characters, plus ".0"; a 32-character digest therefore gives 25 characters + ".0" = 27
     * characters. The derived name is saved so that it stays the same even if the device tag later
     * changes.
     */
    private static String generateDbFileName(Context context) {
        String name = dbProvider.loadDbName(context);
        if (TextUtils.isEmpty(name)) {
            String mcid = getDeviceTag(context);
            String temp = mcid + "8" + "c";
            temp = "" + EncryptUtils.md5(temp);
            if (temp.length() > 25)
                temp = temp.substring(temp.length() - 25);
            name = temp + ".0";

            dbProvider.saveDbName(context, name);
        }

        return name;
    }

    /**
     * A stored path wins. Otherwise, when runtime permissions apply, external storage is used only
     * if write permission is granted and the card is mounted; without the permission the app's
     * files directory is used. An unmounted card falls back to /data/data/<package>/. The result
     * is saved, so later runs keep this location even if permission or card state changes.
     */
    private static String resolveDbDirectory(Context context) {
        String directory = dbProvider.loadDbPath(context);
        if (TextUtils.isEmpty(directory)) {
            if (InstallTimeUtil.needsRuntimePermission(context)) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    //有动态授权
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                        directory = Environment.getExternalStorageDirectory().getAbsolutePath();
                    else
                        directory = "/data/data/" + context.getPackageName() + "/";
                } else {//没有动态授权
                    directory = context.getFilesDir().getAbsolutePath();
                }
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                    directory = Environment.getExternalStorageDirectory().getAbsolutePath();
                else
                    directory = "/data/data/" + context.getPackageName() + "/";
            }

            // Appended in every branch; when the base already ends in a slash, the path simply
            // contains a double slash.
            directory += "/welvaren/bin/";
            File path = new File(directory);
            if (!path.exists())
                path.mkdirs();

            dbProvider.saveDbPath(context, directory);
            DebugLog.logDebug("AccountDataHelper db path :" + directory);
        }
        return directory;
    }

    /**
     * Eight text columns and no declared key, so rows are addressed through SQLite's implicit
     * rowid, which deleteRecord uses.
     */
    static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS dn(tt text,td text,te text,tg text,tm text,ta text,tp text,tu text)");
    }

    /**
     * 判断db文件是否存在
     */
    private static boolean dbFileExists() {
        // Logs the full path and returns false when the file is absent, which makes queryAll
        // return an empty list and deleteRecord do nothing.
        File dbFile = new File(getDbDirectory(), getDbFileName());
        if (dbFile.exists()) {
            return true;
        } else {
            DebugLog.logError(" over Seas DataHelper db文件不存在:" + dbFile.getAbsolutePath());
            return false;
        }
    }

    /**
     * Discards every stored account record. It is called on a schema version change before the
     * table is created again.
     */
    static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS dn");
    }
}
