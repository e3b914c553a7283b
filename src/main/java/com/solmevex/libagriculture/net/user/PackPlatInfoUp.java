/*
 * Request pack for plat info; the plat field, which defaults to "", is its only payload, sent
 * under "plat" with the fixed name n_plat_info.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些客户端展示所需要的信息
 * 
 */
public class PackPlatInfoUp extends PcsPackUp {

	public static final String NAME = "n_plat_info";

	/** 平台名称 */
	public String plat = "";

	public PackPlatInfoUp() {
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json_up = new JSONObject();
		try {
			json_up.put("plat", plat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_up;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
