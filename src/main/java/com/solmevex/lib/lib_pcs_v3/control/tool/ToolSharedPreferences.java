/*
 * Static helpers that read and write single string or int values in a named private
 * SharedPreferences file, plus one call that wipes the main file. Each call fetches the
 * preferences by name, so callers pick the file per call.
 */
package com.solmevex.lib.lib_pcs_v3.control.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类，file 为文件名
 */
public class ToolSharedPreferences {

	/**
	 * 应用使用的文件名，clearAllCache 清空它
	 */
	private static final String FILE_MAIN = "shared_preferences_main_key";

	public static void setString(Context context, String file, String key, String value) {
		// commit writes to disk synchronously before returning; its success flag is discarded.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * 没有保存过时返回 ""
	 */
	public static String getString(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE)
				.getString(key, "");
	}

	public static void setInt(Context context, String file, String key, int value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
				.putInt(key, value).commit();
	}

	/**
	 * 没有保存过时返回 0
	 */
	public static int getInt(Context context, String file, String key) {
		// An unsaved key and a stored 0 both return 0, so they cannot be told apart.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE)
				.getInt(key, 0);
	}

	/**
	 * 清空共享数据
	 */
	public static void clearAllCache(Context context) {
		// Only FILE_MAIN is cleared; values written under any other file name stay.
		SharedPreferences sp = context.getSharedPreferences(FILE_MAIN,
				Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
}
