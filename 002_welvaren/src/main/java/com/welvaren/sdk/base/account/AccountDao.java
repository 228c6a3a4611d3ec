/*
 * Stores account records in a SQLite table named dn, inside a database whose file name and
 * directory are worked out once per device and then remembered through a DbPathStore. init must
 * run first. It resolves the name and path and builds the AccountDbHelper, and getDatabase hands
 * out the writable connection that every query, save and delete method takes as its argument. Each
 * of those methods checks that the database file still exists before touching the table, so a
 * missing file turns reads into null or empty results and writes into no-ops. fromCursor and
 * toValues map AccountRecord fields to and from the short column names.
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
import java.util.ArrayList;

public class AccountDao
{
	/**
	 * dbName and dbPath are set only by init and read back by dbFileExists through the getters;
	 * both stay null until init has run.
	 */
	private static String dbName;
	private static String dbPath;
	/**
	 * Non-null once init has run, and that is what makes init a one-time step per process.
	 */
	private static AccountDbHelper dbHelper = null;
	
	private static DbPathStore pathStore = new AccountPathStore();

	public static String getDbName() {
		return dbName;
	}
	
	public static String getDbPath() {
		return dbPath;
	}
	
	/**
	 * Reads the row the cursor already points at, so the caller must have moved it onto a row
	 * first. Returns null for a null or empty cursor, and any exception while reading the columns
	 * is caught and also gives null.
	 */
	public static AccountRecord fromCursor(Cursor cursor){
		if (cursor != null && cursor.getCount() != 0) {
			try{
		        AccountRecord record = new AccountRecord();
		        record.type = cursor.getString(cursor.getColumnIndex("tt"));
		        record.deviceTag = cursor.getString(cursor.getColumnIndex("td"));
		        record.extra = cursor.getString(cursor.getColumnIndex("te"));
		        record.tag = cursor.getString(cursor.getColumnIndex("tg"));
		        record.mode = cursor.getString(cursor.getColumnIndex("tm"));
		        record.account = cursor.getString(cursor.getColumnIndex("ta"));
		        record.platform = cursor.getString(cursor.getColumnIndex("tp"));
		        record.uid = cursor.getString(cursor.getColumnIndex("tu"));
		        
		        return record;
			} catch(Exception e){
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Mirrors fromCursor with the same eight fields under the same column names, so a saved record
	 * reads back field for field; rowId is not written as a column. record must be non-null.
	 */
	public static ContentValues toValues(AccountRecord record){
		ContentValues values = new ContentValues();
		values.put("tu", record.uid);
		values.put("tt", record.type);
		values.put("td", record.deviceTag);
		values.put("te", record.extra);
		values.put("tg", record.tag);
		values.put("tp", record.platform);
		values.put("tm", record.mode);
		values.put("ta", record.account);
		return values;
	}
	
	/**
	 * Later calls do nothing, even with a different context, because the helper is already set.
	 */
	public static void init(Context context){
		if (dbHelper == null) {
			dbName = loadDbName(context);
			dbPath = loadDbPath(context);
			dbHelper = new AccountDbHelper(context, dbPath, dbName);
		}
	}
	
	/**
	 * Returns null instead of throwing when init has not run or opening fails, which is why every
	 * other method checks db for null.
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
	 * When several rows share a uid, only the first match is returned; null when none match, db is
	 * null or the file is missing.
	 */
	public static AccountRecord findByUid(SQLiteDatabase db, final String uid) {
		AccountRecord record = null;
		if (db != null) {
			String[] params = new String[]{uid};
			if(dbFileExists()){
				Cursor cursor = db.query("dn", null, "tu=?", params, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						record = fromCursor(cursor);
					}
					cursor.close();
				}
			}
		}
		return record;
	}
	
	public static AccountRecord findByTd(SQLiteDatabase db, final String tag) {
		AccountRecord record = null;
		if (db != null) {
			String[] params = new String[]{tag};
			if(dbFileExists()){
				Cursor cursor = db.query("dn", null, "td=?", params, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						record = fromCursor(cursor);
					}
					cursor.close();
				}
			}
		}
		return record;
	}
	
	/**
	 * Returns a raw list of AccountRecord; a row that fromCursor cannot read is skipped rather
	 * than ending the scan.
	 */
	public static ArrayList queryAll(SQLiteDatabase db) {
		ArrayList list = new ArrayList();
		if (db != null) {
			if(dbFileExists()){
				Cursor cursor = db.rawQuery("select rowid, * from dn", null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						AccountRecord record = fromCursor(cursor);
						if (record != null) { 
							list.add(record);
						}
					}
					cursor.close();
				}
			}
		}
		return list;
	}
	
	/**
	 * Replaces by uid: any existing rows with the same uid are deleted, then the record is
	 * inserted. rowId receives the value from insert, which is -1 when the insert fails. Nothing
	 * happens when the file is missing.
	 */
	public static void save(SQLiteDatabase db, AccountRecord record) {
		if (db != null && record != null) {
			String[] params = new String[]{record.uid};
			if(dbFileExists()){
				Cursor cursor = db.query("dn", null, "tu=?", params, null, null, null);
				if (cursor != null) {
					if (cursor.getCount() >= 1) {
						deleteByUid(db, record.uid);
					}
					cursor.close();
				}
				
				record.rowId = db.insert("dn", null, toValues(record));
			}
		}
	}
	
	public static void deleteByRowId(SQLiteDatabase db, String rowId){
		if (db != null) {
			String[] params = new String[]{rowId};
			if (dbFileExists()) {
				db.delete("dn", "rowid=?", params);
			}
		}
	}
	
	public static void deleteByUid(SQLiteDatabase db, String uid) {
		if (db != null) {
			String[] params = new String[]{uid};
			if(dbFileExists()){
				db.delete("dn", "tu=?", params);
			}
		}
	}
	
	/**
	 * Returns the remembered name if there is one. Otherwise it hashes the device key plus a fixed
	 * suffix, keeps only the last 25 characters, appends ".0" and remembers the result. For
	 * example, a 32-character digest is cut to its last 25 characters, giving a 27-character name.
	 */
	public static String loadDbName(Context context) {
		String dbName = pathStore.loadDbName(context);
		if (TextUtils.isEmpty(dbName)) {
			String key = AccountDao.loadDeviceKey(context) + "8c";
			dbName = "" + EncryptUtils.md5(key);
			if (dbName.length() > MAX_DBNAME_LEN) {
				dbName = dbName.substring(dbName.length() - MAX_DBNAME_LEN);
			}
			dbName = dbName + ".0";
			
			DebugLog.logDebug("oversea account db 名称为：" + dbName);
			pathStore.saveDbName(context, dbName);
		}
		return dbName;
	}


	/**
	 * With no remembered path, the base is chosen as follows. When needsRuntimePermission is true
	 * and storage write permission is not granted, the app files directory is used. Otherwise the
	 * base is the external storage root if it is mounted, or else /data/data/<package>/. The
	 * result is remembered, so later runs reuse it even if permission or mount state changes.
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
			
			// The region subdirectory gives each WelvarenSDK.mRegion value its own database
			// directory, and it is created before the path is stored.
			savePath = savePath + "/welvaren/bin/" + WelvarenSDK.mRegion + "/";
			File file = new File(savePath);
			if (!file.exists()) file.mkdirs();
			
			DebugLog.logDebug("overSeasAccount db存储的路径为："+savePath);
			pathStore.saveDbPath(context, savePath);
		}
		return savePath;
	}
	

	/**
	 * Caps the hashed part of the name built in loadDbName.
	 */
	private static final int MAX_DBNAME_LEN = 25;
	/**
	 * Cached for the life of the process, so device info and the sandbox flag are read only on the
	 * first call.
	 */
	private static String deviceKey = null;
	// Hash of the device id, the screen size and the device model, computed once
	public static String loadDeviceKey(Context context) {
		if (deviceKey == null) {
			DeviceInfo dinfo = DeviceInfo.getInstance(context);
			String key = "";
			// The larger dimension is put first so the key does not depend on orientation:
			// 1080x1920 and 1920x1080 both give "1920*1080".
			if (dinfo.screenWidth > dinfo.screenHeight) {
				key += dinfo.screenWidth + "*" + dinfo.screenHeight;
			} else {
				key += dinfo.screenHeight + "*" + dinfo.screenWidth;
			}
			
			String imei = dinfo.did;
			// In sandbox mode a fixed id replaces did, so the key then depends only on screen size
			// and model.
			if (AppMetaData.isSandbox(context)) {
				imei = "0000000000000";
			}
			key = imei + key;
			
			key += Build.MODEL;
			deviceKey = "" + EncryptUtils.md5(key);
			// Ensures the key is at least three characters long.
			if (deviceKey.length() < 3) {
				deviceKey = "   ";
			}
		}
		return deviceKey;
	}

	/**
	 * Eight text columns and no unique constraint, so one row per tu depends on save deleting
	 * before it inserts.
	 */
	static void createTable(SQLiteDatabase db) {
	    String createSql = "CREATE TABLE IF NOT EXISTS dn" +
				"(tt text,td text,te text,tg text,tm text,ta text," +
				"tp text,tu text)";
	    db.execSQL(createSql);
	}
	
	static void dropTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS dn");
	}
	
	/**
	 * True only when a file named dbName exists under dbPath; otherwise it logs the full path it
	 * looked for.
	 */
	private static boolean dbFileExists(){
		boolean flag = true;
		File file = new File(AccountDao.getDbPath(), AccountDao.getDbName());
		if(!file.exists()){
			DebugLog.logError(" over Seas Account sd卡db文件不存在" + file.getAbsolutePath());
			flag = false;
		}
		return flag;
	}
}
