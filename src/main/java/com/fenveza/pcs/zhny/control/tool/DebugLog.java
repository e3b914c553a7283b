package com.fenveza.pcs.zhny.control.tool;

import android.util.Log;

public class DebugLog {

	/**
	 * 是否允许输出
	 */
	private static boolean DEBUG = true;

	/**
	 * 设置log输出选项
	 * 
	 * @param isdebug
	 */
	public static void setLogOption(boolean isdebug) {
		DEBUG = isdebug;
	}

	private DebugLog() {
	}

	/**
	 * 程序中调试输出
	 * @param TAG   
	 * @param log
	 */
	public static void debug(String TAG,String log) {
		if (DEBUG)
			Log.d(TAG, log);
	}

	/**
	 * 程序中调试输出
	 * @param TAG 
	 * @param log
	 */
	public static void verbose(String TAG,String log) {
		if (DEBUG)
			Log.v(TAG, log);
	}

	/**
	 * 程序中调试输出
	 * @param TAG 
	 * @param log
	 */
	public static void warn(String TAG,String log) {
		if (DEBUG)
			Log.w(TAG, log);
	}

	/**
	 * 程序中调试输出
	 * @param TAG 
	 * @param log
	 */
	public static void info(String TAG,String log) {
		if (DEBUG)
			Log.i(TAG, log);
	}

	/**
	 * 程序中调试输出
	 * @param TAG 
	 * @param log
	 */
	public static void error(String TAG,String log) {
		if (DEBUG)
			Log.e(TAG, log);
	}

}
