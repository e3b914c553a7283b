/*
 * Thin static wrappers passing tag and message straight to android.util.Log.
 */
package com.solmevex.lib.lib_pcs_v3.control.log;

/**
 * 日志，转给 android.util.Log
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
