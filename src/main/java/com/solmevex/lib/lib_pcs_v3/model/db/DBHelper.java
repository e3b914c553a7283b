/*
 * A singleton SQLiteOpenHelper for the cache database file pcs_data.db, version 1, whose only
 * table holds text key-value rows.
 */
package com.solmevex.lib.lib_pcs_v3.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 缓存数据库，表 pcs_table(pcs_key, pcs_value)，SqliteUtil 读写
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "pcs_data.db";
	private static final int DB_VERSION = 1;

	private static DBHelper instance = null;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton holds no activity.
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; the table has no key constraint, so
		// duplicate pcs_key rows are possible.
		db.execSQL("CREATE TABLE IF NOT EXISTS pcs_table ( pcs_key TEXT , pcs_value TEXT );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
