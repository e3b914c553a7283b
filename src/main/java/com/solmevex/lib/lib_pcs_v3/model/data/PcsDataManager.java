/*
 * Keeps one shared cache of data packs keyed by face strings, backed by the pcs_table store in
 * SqliteUtil. A lookup checks the in-memory map first; on a miss it rebuilds a pack from the
 * stored JSON through the pack factory and caches it. Saves update both the map and the database.
 * Local packs share the same map and table as network packs, so both getters run the same lookup,
 * and the factory must be set before any miss or save reaches it.
 */
package com.solmevex.lib.lib_pcs_v3.model.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.PcsInit;
import com.solmevex.lib.lib_pcs_v3.model.db.DBHelper;
import com.solmevex.lib.lib_pcs_v3.model.db.SqliteUtil;
import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;
import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackLocal;

import java.util.Map;

/**
 * 数据层管理类
 */
public class PcsDataManager {

	// 锁对象
	public static final Object mLock = new Object();

	/**
	 * Cache of packs by face, guarded by mLock in the lookup, save-local and remove paths.
	 */
	private Map<String, PcsPackDown> mPackMap = new PcsLinkedHashMap<String, PcsPackDown>();

	private InterPackFactory mPackFactory;

	private PcsDataManager() {
	}

	/**
	 * 设置Pack工厂
	 */
	public void setPackFactory(InterPackFactory factory) {
		mPackFactory = factory;
	}

	/**
	 * 返回唯一实例
	 */
	public static PcsDataManager getInstance() {
		// Created lazily on the first call, after which every caller shares this one cache.
		if (instance == null) {
			instance = new PcsDataManager();
		}
		return instance;
	}

	private static PcsDataManager instance = null;

	/**
	 * 先内存，后数据库
	 */
	final PcsPackDown seriesGetPack(String face) {

		if (TextUtils.isEmpty(face)) {
			return null;
		}

		PcsPackDown pack = null;

		synchronized (mLock) {

			// 如果HashMap有，则直接返回
			if (mPackMap.containsKey(face)) {
				pack = mPackMap.get(face);
				return pack;
			}

			// 再看数据库有没有
			SqliteUtil sqlUtil = SqliteUtil.getInstance();
			String json = sqlUtil.getInfo(face);
			// A null json means there is no row for this face, so nothing is cached and null is
			// returned.
			if (json != null) {
				pack = mPackFactory.createDownPack(face);

				// The factory may return null for a face it cannot build, in which case the stored
				// JSON is ignored and nothing is cached.
				if (pack == null) {
					return null;
				}

				pack.fillData(json);
				mPackMap.put(face, pack);
				return pack;
			}
		}
		return null;
	}

	/**
	 * 更新PcsPack
	 */
	public void seriesSaveData(SQLiteDatabase db, String face, String json) {
		PcsPackDown pack = null;
		if (mPackMap.containsKey(face)) {
			pack = mPackMap.get(face);
		}

		// A cached pack is reused so that existing holders see the new data; otherwise the factory
		// builds a new one.
		if (pack == null) {
			pack = mPackFactory.createDownPack(face);
		}
		if (pack != null) {
			pack.fillData(json);
			mPackMap.put(face, pack);
		}
		// The write goes through the caller's db and leaves it open; if db is null or closed, only
		// the in-memory copy changes.
		SqliteUtil sqlUtil = SqliteUtil.getInstance();
		sqlUtil.setInfo(db, face, json);
	}

	/**
	 * 本地存本地数据
	 */
	public void saveLocalData(String face, PcsPackLocal localPack) {

		synchronized (mLock) {
			mPackMap.put(face, localPack);
			// 存储到数据库
			SqliteUtil sqlUtil = SqliteUtil.getInstance();
			SQLiteDatabase db = null;
			Context appContext = PcsInit.getInstance().getContext();

			try {
				db = DBHelper.getInstance(appContext).getReadableDatabase();
				String json = localPack.toJsonStr();
				sqlUtil.setInfo(db, face, json);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
	}

	/**
	 * 删除数据库的本地数据
	 */
	public void removeLocalData(String face) {
		synchronized (mLock) {
			mPackMap.remove(face);
			SqliteUtil sqlUtil = SqliteUtil.getInstance();
			sqlUtil.deleteData(face);
		}
	}

	public final PcsPackDown getNetPack(String face) {
		return seriesGetPack(face);
	}

	public final PcsPackDown getLocalPack(String face) {
		return getNetPack(face);
	}
}
