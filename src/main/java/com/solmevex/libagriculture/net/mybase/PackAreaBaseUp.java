/*
 * Builds the planting-base list request from a user key and a platform, under a fixed name that
 * does not vary with either field.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 种植基地列表上拉组包
 */
public class PackAreaBaseUp extends PcsPackUp {

	public final static String NAME = "n_area_base_query";
	/** 用户 */
	public String pk_user = "";
	/** 平台 */
	public String plat = "";

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			// Keys match the field names, and fields left unset are sent as empty strings.
			obj.put("pk_user", pk_user);
			obj.put("plat", plat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
