/*
 * Builds the request body for the base-info query: toJSONObject writes pkBase and plat as strings,
 * and getName returns the fixed name n_area_base_info.
 */
package com.solmevex.libagriculture.net.baseinfo;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基地信息上拉组包
 */
public class BaseInfoUp extends PcsPackUp {

	public final static String NAME = "n_area_base_info";
	/** 基地主键 */
	public String pkBase = "";
	/** 平台 */
	public String plat = "";

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("pkBase", pkBase);
			obj.put("plat", plat);
		} catch (JSONException e) {
			// A put failure is only printed, and the object is still returned with the keys set so
			// far.
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
