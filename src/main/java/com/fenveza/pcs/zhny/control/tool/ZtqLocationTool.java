package com.fenveza.pcs.zhny.control.tool;

import android.app.Activity;

/**
 * 定位工具。No location service is built in: beginLocation finds nothing, so the unit stays
 * empty and the screens show no location.
 */
public class ZtqLocationTool {

	private static ZtqLocationTool instance;

	/** 定位到的城市 */
	private String unit = "";

	public static ZtqLocationTool getInstance() {
		if (instance == null) {
			instance = new ZtqLocationTool();
		}
		return instance;
	}

	/** 开始定位 */
	public void beginLocation(Activity activity) {
	}

	/** 定位到的城市，未定位时为空 */
	public String getUint() {
		return unit;
	}
}
