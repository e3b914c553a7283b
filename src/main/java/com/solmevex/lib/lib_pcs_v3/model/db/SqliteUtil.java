/*
 * Wraps a key-value table, pcs_table, that stores JSON strings under a pcs_key. Reads and deletes
 * open and close their own database through DBHelper, while setInfo writes through a database the
 * caller supplies and leaves it open. Writes act as an upsert, where a lookup by key decides
 * between UPDATE and INSERT.
 */
package com.solmevex.lib.lib_pcs_v3.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmevex.lib.lib_pcs_v3.PcsInit;

/**
 * 缓存的数据库~
 */
public class SqliteUtil {

	private static SqliteUtil sqlHolder;
	private static Object mLock = new Object();

	private SqliteUtil() {
	}

	public static SqliteUtil getInstance() {
		synchronized (mLock) {
			if (sqlHolder == null) {
				sqlHolder = new SqliteUtil();
			}
			return sqlHolder;
		}
	}

	private void insertTable(SQLiteDatabase db, String face, String json) {

		String sql = "INSERT INTO pcs_table ( pcs_key , pcs_value ) VALUES ( ? , ? );";
		Object[] arg = new Object[] { face, json };

		db.execSQL(sql, arg);
	}

	private void updateTable(SQLiteDatabase db, String face, String json) {
		String table = "pcs_table";
		String sql = "UPDATE " + table + " set pcs_value " + "=? where "
				+ "pcs_key" + "=?";
		Object[] arg = new Object[] { json, face };
		db.execSQL(sql, arg);
	}

	public String getInfo(String face) {

		String result = null;
		String sql = "SELECT * FROM pcs_table" + " where pcs_key " + "=?";
		SQLiteDatabase db = null;
		Cursor cr = null;
		try {
			db = DBHelper.getInstance(PcsInit.getInstance().getContext())
					.getReadableDatabase();
			if (db == null || !db.isOpen()) {
				return null;
			}
			// String.valueOf turns a null face into the key text "null".
			cr = db.rawQuery(sql, new String[] { String.valueOf(face) });
			int count = cr.getCount();
			// Only the first matching row is read; with no match the result stays null, as it also
			// does when an exception is caught.
			if (count > 0) {
				cr.moveToFirst();
				result = cr.getString(cr.getColumnIndex("pcs_value"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cr != null) {
				cr.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return result;
	}

	private Cursor select_info(SQLiteDatabase db, String face) {
		String sql = "SELECT * FROM pcs_table" + " where pcs_key " + "=?";
		Cursor cr = db.rawQuery(sql, new String[] { String.valueOf(face) });
		return cr;
	}

	public void deleteData(String face) {
		SQLiteDatabase db = null;
		try {
			db = DBHelper.getInstance(PcsInit.getInstance().getContext())
					.getReadableDatabase();
			String sql = "delete from pcs_table where pcs_key " + "=?";
			db.execSQL(sql, new Object[] { String.valueOf(face) });

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	public void setInfo(SQLiteDatabase db, String face, String json) {

		// Returns silently on a null or closed database, so nothing is written.
		if (db == null || !db.isOpen()) {
			return;
		}
		Cursor isExists = null;
		isExists = select_info(db, face);
		// The cursor is closed right after counting, and a count above zero selects UPDATE, so
		// repeated saves of a face replace its value instead of adding rows.
		if (isExists == null) {
			insertTable(db, face, json);
		} else {
			int length = isExists.getCount();
			isExists.close();
			if (length > 0) {
				updateTable(db, face, json);
			} else {
				insertTable(db, face, json);
			}
		}
	}
}
