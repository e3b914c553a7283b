/*
 * Writes one string into the private message_read preferences file, using the library's stored
 * context.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.content.Context;

import com.solmevex.lib.lib_pcs_v3.PcsInit;

/**
 * 已读消息记录（文件 message_read）
 */
public class SharedPreferencesUtil {

	public static final String FILE = "message_read";

	public static void putData(String key, String value) {
		// commit writes synchronously on the calling thread, and its result is not checked.
		PcsInit.getInstance().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
