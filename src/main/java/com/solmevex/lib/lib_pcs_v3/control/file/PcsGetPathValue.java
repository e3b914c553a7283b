/*
 * Builds local storage paths under the app's internal files directory, read through the PcsInit
 * context. Nothing here creates directories; it only joins strings, and it needs PcsInit.init to
 * have run first.
 */
package com.solmevex.lib.lib_pcs_v3.control.file;

import com.solmevex.lib.lib_pcs_v3.PcsInit;

/**
 * 本地文件路径，都在应用的 files 目录下
 */
public class PcsGetPathValue {

	private static PcsGetPathValue instance = null;

	private PcsGetPathValue() {
	}

	public static synchronized PcsGetPathValue getInstance() {
		if (instance == null) {
			instance = new PcsGetPathValue();
		}
		return instance;
	}

	/**
	 * 存储根目录，不带结尾 "/"
	 */
	public String getStorage() {
		// Calls getFilesDir on the PcsInit context, which stays null until PcsInit.init has run.
		return PcsInit.getInstance().getContext().getFilesDir().getAbsolutePath();
	}

	/**
	 * 下载的安装包目录，带结尾 "/"
	 */
	public String getAppPath() {
		// Example: a files directory of /data/data/app/files gives /data/data/app/files/app/.
		return getStorage() + "/app/";
	}

	/**
	 * 城市数据库目录，带结尾 "/"。不创建目录：ZtqCityDB 在目录不存在时才复制数据库
	 */
	public String getCityDBPath() {
		return getStorage() + "/city_info/";
	}
}
