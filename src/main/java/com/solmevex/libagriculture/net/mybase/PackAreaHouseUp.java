/*
 * Builds the greenhouse list request for one base on one platform, and its name includes both
 * parameters.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 温室列表上拉组包
 */
public class PackAreaHouseUp extends PcsPackUp {

	public final static String NAME = "n_area_greenhouse_query";
	/** base主键 */
	public String pk_base = "";
	/** 平台 */
	public String plat = "";

	public PackAreaHouseUp() {
		// 不做定时限制
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("pk_base", pk_base);
			obj.put("plat", plat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String getName() {
		// For example, plat "2" and pk_base "b1" give n_area_greenhouse_query#2_b1, so requests
		// for different bases get different names.
		return NAME + "#" + plat + "_" + pk_base;
	}
}
