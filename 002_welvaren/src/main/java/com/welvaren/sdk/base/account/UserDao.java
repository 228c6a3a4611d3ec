/*
 * Keeps user records in a SQLite table named ug, keyed by the pair of device tag and user tag. The
 * per-device database is located and named like the account store, but with its own suffix and its
 * own remembered name and path. init resolves the file and builds the UserDbHelper once, and
 * getDatabase supplies the connection the other methods take. Reads and deletes check that the
 * file exists first. save updates the row for a pair in place, or inserts one when the pair is
 * absent.
 */
package com.welvaren.sdk.base.account;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.base.support.EncryptUtils;
import com.welvaren.utils.InstallTimeUtil;
import com.welvaren.utils.DebugLog;

import java.io.File;

public class UserDao {
	private static String dbName;
	private static String dbPath;
	private static UserDbHelper dbHelper = null;
	
	private static DbPathStore pathStore = new UserPathStore();
	
	public static String getDbName() {
		return dbName;
	}
	
	public static String getDbPath() {
		return dbPath;
	}
	
	/**
	 * Reads the current row. Returns null for a null or empty cursor or on any read error; rowId
	 * is not read.
	 */
	public static UserRecord fromCursor(Cursor cursor){
		if (cursor != null && cursor.getCount() != 0) {
			try{
				UserRecord record = new UserRecord();
				record.deviceTag = cursor.getString(cursor.getColumnIndex("td"));
				record.uid = cursor.getString(cursor.getColumnIndex("tu"));
				record.tag = cursor.getString(cursor.getColumnIndex("tg"));
				record.timestamp = cursor.getString(cursor.getColumnIndex("ts"));
				return record;
			} catch(Exception e){
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Writes four columns; rowId is not stored.
	 */
	public static ContentValues toValues(UserRecord record){
		ContentValues values = new ContentValues();
		values.put("tu", record.uid);
		values.put("td", record.deviceTag);
		values.put("tg", record.tag);
		values.put("ts", record.timestamp);
		return values;
	}
	
	/**
	 * Runs once per process; the name and path come from UserPathStore, separate from the values
	 * AccountDao remembers.
	 */
	public static void init(Context context) {
		if (dbHelper == null) {
			dbName = loadDbName(context);
			dbPath = loadDbPath(context);
			dbHelper = new UserDbHelper(context, dbPath, dbName);
		}
	}
	
	/**
	 * Returns null when init has not run or opening fails.
	 */
	public static SQLiteDatabase getDatabase() {
		SQLiteDatabase db = null;
		try {
			if (dbHelper == null) {
				Log.i("sdk", "#ERROR 25842: not call init for db!");
			} else {
				db = dbHelper.getWritableDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}
	
	/**
	 * Returns the first row matching both tags. Exceptions during the query are caught and give
	 * null, and the finally block closes the cursor on every path.
	 */
	public static UserRecord findByTdAndTg(SQLiteDatabase db, final String deviceTag, final String userTag) {
		UserRecord record = null;
		Cursor cursor = null;
		try {
			if (db != null) {
				String[] params = new String[]{deviceTag, userTag};
				if (dbFileExists()) {
					cursor = db.query("ug", null, "td=? and tg=?", params, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							record = fromCursor(cursor);
						}
						cursor.close();
					}	
				}		
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return record;
	}

	/**
	 * Acts on the number of rows matching the pair. With none, it inserts and sets rowId. With
	 * exactly one, it updates that row in place and leaves rowId unchanged. With more than one, it
	 * deletes them all and inserts one, so duplicates collapse to a single row.
	 */
	public static void save(SQLiteDatabase db, UserRecord record) {
		if (db != null && record != null) {
			String[] params = new String[]{record.deviceTag, record.tag};
			Cursor cursor = db.query("ug", null, "td=? and tg=?", params, null, null, null);
			if (dbFileExists()) {
				boolean updated = false;
				if (cursor != null) {
					if (cursor.getCount() > 1) {
						deleteByTdAndTg(db, record.deviceTag, record.tag);
					} else if (cursor.moveToFirst()) {
						db.update("ug", toValues(record), "td=? and tg=?", params);
						updated = true;
					}
					cursor.close();
				}
				
				if (!updated) {
					record.rowId = db.insert("ug", null, toValues(record));
				}
			}
		}
	}
	
	public static void deleteByTdAndTg(SQLiteDatabase db, String deviceTag, String userTag){
		if (db != null) {
			String[] params = new String[]{deviceTag, userTag};
			if (dbFileExists()) {
				db.delete("ug", "td=? and tg=?", params);
			}
		}
	}
	
	/**
	 * Built like the account name but with a different suffix, so the two databases on one device
	 * get different names: the last 25 hash characters plus ".0".
	 */
	private static String loadDbName(Context context) {
		String dbName = pathStore.loadDbName(context);
		if (TextUtils.isEmpty(dbName)) {
			String key = UserDao.loadDeviceKey(context) + "osg";
			dbName = "" + EncryptUtils.md5(key);
			if (dbName.length() > MAX_DBNAME_LEN) {
				dbName = dbName.substring(dbName.length() - MAX_DBNAME_LEN);
			}
			
			dbName = dbName + ".0";
			pathStore.saveDbName(context, dbName);
		}
		return dbName;
	}


	/**
	 * Follows the same location rules as the account path, so both databases can share one region
	 * directory and are told apart by file name.
	 */
	private static String loadDbPath(Context context) {
		String savePath = pathStore.loadDbPath(context);
		if (TextUtils.isEmpty(savePath)) {
			if(InstallTimeUtil.needsRuntimePermission(context)){
				if (ActivityCompat.checkSelfPermission(context,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
					} else {
						savePath = "/data/data/" + context.getPackageName() + "/";
					}
				} else {
					savePath = context.getFilesDir().getAbsolutePath();
				}
			}else{
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
				} else {
					savePath = "/data/data/" + context.getPackageName() + "/";
				}
			}

			savePath = savePath + "/welvaren/bin/" + WelvarenSDK.mRegion + "/";
			File file = new File(savePath);
			if (!file.exists()) file.mkdirs();
			
			pathStore.saveDbPath(context, savePath);
		}
		return savePath;
	}
	
	private static final int MAX_DBNAME_LEN = 25;
	/**
	 * Cached separately from AccountDao's key and computed without the sandbox substitution, so in
	 * sandbox mode the two keys differ.
	 */
	private static String deviceKey = null;
	// Hash of the device id, the screen size and the device model, computed once
	public static String loadDeviceKey(Context context) {
		if (deviceKey == null) {
			DeviceInfo dinfo = DeviceInfo.getInstance(context);
			String key = "";
			// The larger dimension comes first so rotating the device does not change the key.
			if (dinfo.screenWidth > dinfo.screenHeight) {
				key += dinfo.screenWidth + "*" + dinfo.screenHeight;
			} else {
				key += dinfo.screenHeight + "*" + dinfo.screenWidth;
			}
			
			String imei = dinfo.did;
			key = imei + key;
			
			key += Build.MODEL;
			deviceKey = "" + EncryptUtils.md5(key);
			if (deviceKey.length() < 3) {
				deviceKey = "   ";
			}
		}
		return deviceKey;
	}

	/**
	 * Four text columns with no unique constraint over td and tg; save is what keeps each pair to
	 * one row.
	 */
	static void createTable(SQLiteDatabase db) {
	    String createSql = "CREATE TABLE IF NOT EXISTS ug" +
				"(td text,tg text,ts text,tu text)";
	    db.execSQL(createSql);
	}
	
	static void dropTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS ug");
	}
	
	private static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
	
	/**
	 * True only when the named file exists under the stored path; unlike the account check, the
	 * log omits the path.
	 */
	private static boolean dbFileExists(){
		boolean flag = true;
		File file = new File(UserDao.getDbPath(), UserDao.getDbName());
		if(!file.exists()){
			DebugLog.logError(" over Seas User sd卡db文件不存在");
			flag = false;
		}
		return flag;
	}
}
