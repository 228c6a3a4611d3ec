/*
 * Opens and versions a SQLite database in an explicit directory instead of the app's default
 * database folder, following the open-once-and-cache pattern of the platform's SQLiteOpenHelper.
 * Subclasses supply onCreate and onUpgrade. getWritableDatabase opens or creates the file, runs
 * the matching hook inside one transaction when the stored version differs, and caches the
 * connection for later calls.
 */
package com.welvaren.sdk.base.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

public abstract class BaseDbHelper {
	private static final String TAG = BaseDbHelper.class.getSimpleName();

	private final Context context;
	private final String name;
	private final String directory;
	private final int version;
	private final SQLiteDatabase.CursorFactory factory;

	private SQLiteDatabase database = null;
	private boolean isOpening = false;

	/**
	 * Adds a trailing slash when one is missing, so getDatabaseFile can join by plain
	 * concatenation: "/sdcard/x" becomes "/sdcard/x/". An empty directory makes charAt(-1) throw.
	 */
	public BaseDbHelper(Context context, String directory, String name, SQLiteDatabase.CursorFactory factory, int version){
		if (version < 1) {
			throw new IllegalArgumentException("Version must be >= 1, was " + version);
		}
		
		this.context = context;
		int dirlen = directory.length();
		char c = directory.charAt(dirlen - 1);
		if (c != '/'){
			directory += "/";
		}
		
		this.directory = directory;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	/**
	 * An open, writable cached connection is returned at once, while a closed one is dropped.
	 * isOpening makes a hook that calls back in fail instead of recursing.
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {

		if (database != null) {
			if (!database.isOpen()) {
				database = null;
			} else if (!database.isReadOnly()) {
				return database;
			}
		}

		if (isOpening) {
			throw new IllegalStateException("getWritableDatabase called recursively");
		}

		boolean succeeded = false;
		SQLiteDatabase db = null;

		try {
			isOpening = true;

			// A null name gives a temporary in-memory database.
			if (name == null) {
				db = SQLiteDatabase.create(null);
			} else {
				String dbFile = getDatabaseFile(name).getPath();
				db = SQLiteDatabase.openOrCreateDatabase(dbFile, factory);
			}

			// Stored version 0 means a new file, so onCreate runs. A higher stored version calls
			// onDowngrade, which throws by default, so the transaction is not committed and the
			// finally below closes the handle. A lower stored version calls onUpgrade.
			int version = db.getVersion();
			if (version != this.version) {
				db.beginTransaction();
				try {
					if (version == 0) {
						onCreate(db);
					} else {
						if (version > this.version) {
							onDowngrade(db, version, this.version);
						} else {
							onUpgrade(db, version, this.version);
						}
					}
					db.setVersion(this.version);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}

			onOpen(db);
			succeeded = true;
		} finally {
			// On success the previous cached connection is closed and replaced; on failure the new
			// handle is closed and the cache is left as it was.
			isOpening = false;
			if (succeeded) {
				if (database != null) {
					try { database.close(); } catch (Exception e) { }
				}
				database = db;
			} else {
				if (db != null) {
					db.close();
				}
			}
		}

		return db;
	}

	public File getDatabaseFile(String name) {
		return new File(directory + name);
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public void onOpen(SQLiteDatabase db) {
	}

	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
	}
}
