/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers one at a time, for
 * example a themed wrapper around an activity. An Application context ends the walk and yields
 * null.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 通用工具
 */
public class CommonUtils {

	/**
	 * 取得视图上下文所属的 Activity，没有时返回 null
	 */
	public static Activity getActivityContext(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
