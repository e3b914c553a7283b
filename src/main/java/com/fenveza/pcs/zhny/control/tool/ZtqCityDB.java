/*
 * Gives access to the bundled city database. init makes sure pcs.db exists under the city database
 * path, copying it from assets when it is absent. It then opens the file through the shared
 * SqliteTool and loads the city_unit table into memory. The query methods read the province, city
 * and fj_city tables through that same SqliteTool. init must run first, or getUnitByCity finds
 * nothing.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.annotation.SuppressLint;
import android.content.Context;

import com.solmevex.lib.lib_pcs_v3.control.file.PcsGetPathValue;
import com.solmevex.libagriculture.bean.CityInfo2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ZtqCityDB {

	private static ZtqCityDB instance;
	private List<PackLocalCityUnit> mUnitList = new ArrayList<PackLocalCityUnit>();
	private Context mContext;
	private long DBContentLength;

	private ZtqCityDB() {

	}

	public static ZtqCityDB getInstance() {
		if (instance == null) {
			instance = new ZtqCityDB();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		File fileDB = initDB(context);
		// A failed copy deletes the file, so in that case no database is opened and the unit list
		// stays empty.
		if (fileDB.exists()) {
			SqliteTool sqliteTool = SqliteTool.getInstance();
			sqliteTool.openDB(context, fileDB.getPath());
			// 读表
			sqliteTool.getUnitInfo("city_unit", mUnitList);
		}
	}

	/**
	 * The asset copy happens when the folder or pcs.db is missing; the folder is created first
	 * if needed.
	 */
	private File initDB(Context context) {
		String path = PcsGetPathValue.getInstance().getCityDBPath();
		// The file name is appended directly, so the path from getCityDBPath needs a trailing
		// separator.
		String file = path + "pcs.db";
		File fileDB = new File(file);
		File folder = new File(path);
		if (!folder.exists() || !fileDB.exists()) {
			folder.mkdirs();
			// 如果不存在数据库，copy从assets到SD卡上
			fileDB = new File(file);
			getCityDBAsset(fileDB, context);
		}
		return fileDB;
	}

	/**
	 * Copies the bundled database in 1024-byte chunks; an IOException is only printed and the
	 * partial file is deleted.
	 */
	public void getCityDBAsset(File file, Context context) {
		InputStream is = null;
		OutputStream os = null;
		boolean done = false;
		try {
			file.createNewFile();
			is = context.getResources().getAssets()
					.open("city_info/pcs.db");
			os = new FileOutputStream(file);
			byte data[] = new byte[1024];

			int i = 0;
			while ((i = is.read(data)) != -1) {
				os.write(data, 0, i);
			}
			os.flush();
			done = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CommUtils.closeQuietly(is);
			CommUtils.closeQuietly(os);
			if (!done) {
				file.delete();
			}
		}
	}

	/**
	 * 得到地区对应的单位名称
	 * 
	 * @param city_name
	 * @return
	 */
	public final String getUnitByCity(String city_name) {
		// Returns the unit of the first row whose city equals city_name exactly. It returns an
		// empty string when no row matches or when init has not loaded the table.
		String strReturn = "";
		for (PackLocalCityUnit iunit : mUnitList) {
			if (iunit.CITY.equals(city_name)) {
				strReturn = iunit.UNIT;
				break;
			}
		}
		return strReturn;
	}

	/** 全部省份 */
	public List<CityInfo2> getProvincesList() {
		return SqliteTool.getInstance().getCityInfo("province", null);
	}

	/** 全部省份的城市 */
	public List<CityInfo2> getAllCityInfos() {
		return SqliteTool.getInstance().getCityInfo("city", null);
	}

	/** 一个省份的城市 */
	public List<CityInfo2> getCityByProcinceID(String provinceId) {
		return SqliteTool.getInstance().getCityInfo("city", "PARENT_ID=?", provinceId);
	}

	/** 福建的地市 */
	public List<CityInfo2> getCityLv1() {
		// Levels 1 to 3 of fj_city form a tree linked by PARENT_ID: this gives the top level,
		// getCityLv2 gives the children of a level-1 ID, and getCityLv3 gives the children of a
		// level-2 ID.
		return SqliteTool.getInstance().getCityInfo("fj_city", "LEVEL=1");
	}

	/** 地市的区县 */
	public List<CityInfo2> getCityLv2(String parentId) {
		return SqliteTool.getInstance().getCityInfo("fj_city", "LEVEL=2 AND PARENT_ID=?", parentId);
	}

	/** 区县的乡镇 */
	public List<CityInfo2> getCityLv3(String parentId) {
		return SqliteTool.getInstance().getCityInfo("fj_city", "LEVEL=3 AND PARENT_ID=?", parentId);
	}

	/** 名称含关键字的乡镇 */
	public List<CityInfo2> queryCityLv3(String keyword) {
		// The keyword is wrapped in % signs so that it matches anywhere in the name; for example,
		// "an" becomes "%an%".
		return SqliteTool.getInstance().getCityInfo("fj_city", "LEVEL=3 AND NAME LIKE ?", "%" + keyword + "%");
	}

	/** 福建地区表中id对应的地区，没有时为null */
	public CityInfo2 getCityInfo2_ID(String id) {
		List<CityInfo2> list = SqliteTool.getInstance().getCityInfo("fj_city", "ID=?", id);
		// Only the first row is returned when more than one row matches the id.
		return list.isEmpty() ? null : list.get(0);
	}
}
