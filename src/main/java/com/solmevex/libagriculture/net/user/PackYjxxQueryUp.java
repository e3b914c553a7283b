/*
 * Builds the warning-information query: toJSONObject sends pk_base and plat, which both default to
 * empty strings, and getName returns n_yjxx_query.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预警信息查询 上行包
 */
public class PackYjxxQueryUp extends PcsPackUp {

	public static final String NAME = "n_yjxx_query";

	/** 基地id */
	public String pk_base = "";

	/** 平台 */
	public String plat = "";

	public PackYjxxQueryUp() {
		// Sets the inherited intervalMill to zero for every query of this kind.
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("pk_base", pk_base);
			jo.put("plat", plat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
