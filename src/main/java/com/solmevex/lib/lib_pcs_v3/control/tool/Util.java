/*
 * Static helpers converting dp to pixels and reading the screen width from the display metrics.
 */
package com.solmevex.lib.lib_pcs_v3.control.tool;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class Util {

	/**
	 * dp 转 px（四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds: 5dp at density 2.75 is 13.75, plus 0.5 is 14.25,
		// giving 14.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
