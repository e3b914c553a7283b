/*
 * Builds the set-push-tag request: toJSONObject puts the params map as a nested JSON object beside
 * pk_user, and getName returns n_setPushTag.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置推送标签 上行包：params 为要改的标签（标签 → "1"/"0"）
 */
public class SetPushTagUp extends PcsPackUp {

	public static final String NAME = "n_setPushTag";

	public Map<String, String> params = new HashMap<String, String>();
	public String pk_user = "";

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			// The map becomes a nested object: for example {qxyj_r=1} is sent as
			// "params":{"qxyj_r":"1"}, and an empty map is sent as an empty object.
			json.put("params", new JSONObject(params));
			json.put("pk_user", pk_user);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
