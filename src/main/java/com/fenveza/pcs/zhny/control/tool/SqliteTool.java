/*
 * A single process-wide holder of one read-only SQLite connection. openDB must be called before
 * either read method, and a later openDB closes the earlier database first. Each read queries
 * fixed columns, copies every row into plain objects, and closes the cursor before returning.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmevex.libagriculture.bean.CityInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库（assets/city_info/pcs.db 的副本）读取工具
 */
public class SqliteTool {

	private static SqliteTool instance;
	private SQLiteDatabase mDB;

	private SqliteTool() {
	}

	public static SqliteTool getInstance() {
		if (instance == null) {
			instance = new SqliteTool();
		}
		return instance;
	}

	/**
	 * 打开数据库
	 */
	public void openDB(Context context, String path) {
		if (mDB != null && mDB.isOpen()) {
			mDB.close();
		}
		// Opened read-only, so nothing can be written through this connection.
		mDB = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * 读城市与单位对照表
	 */
	public void getUnitInfo(String table, List<PackLocalCityUnit> list) {
		// The caller's list is cleared and refilled in place, so its earlier contents are lost.
		list.clear();
		Cursor cursor = mDB.query(table, new String[] { "CITY", "UNIT" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			PackLocalCityUnit unit = new PackLocalCityUnit();
			unit.CITY = cursor.getString(0);
			unit.UNIT = cursor.getString(1);
			list.add(unit);
		}
		cursor.close();
	}

	/**
	 * 读地区表（列 ID、NAME、PARENT_ID），条件的值作参数传入
	 */
	public List<CityInfo2> getCityInfo(String table, String selection, String... args) {
		List<CityInfo2> list = new ArrayList<CityInfo2>();
		// A null selection reads the whole table. Each ? in selection takes the next args value in
		// order.
		Cursor cursor = mDB.query(table, new String[] { "ID", "NAME", "PARENT_ID" }, selection, args, null, null, null);
		while (cursor.moveToNext()) {
			CityInfo2 city = new CityInfo2();
			city.id = cursor.getString(0);
			city.name = cursor.getString(1);
			city.parentId = cursor.getString(2);
			list.add(city);
		}
		cursor.close();
		return list;
	}
}
