/*
 * Builds the device query request. pk_greenhouse, pk_user and plat go into the JSON body, and the
 * constructor marks the request to be resent every 3000 ms.
 */
package com.solmevex.libagriculture.net;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启闭设备查询Up包
 */
public class PackDeviceControlQueryUp extends PcsPackUp {

	public static final String NAME = "n_ai_device_query_new";
	public String pk_greenhouse = "";
	public String pk_user = "";
	public String plat = "";

	public PackDeviceControlQueryUp() {
		bRepeat = true;
		// 3秒同一个请求
		intervalMill = 3000L;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("pk_greenhouse", pk_greenhouse);
			json.put("pk_user", pk_user);
			json.put("plat", plat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getName() {
		// For example, greenhouse "g1" and user "u1" give "n_ai_device_query_new#g1_u1";
		// FactoryPack keys on the part before '#'.
		return NAME + "#" + pk_greenhouse+"_"+pk_user;
	}

}
