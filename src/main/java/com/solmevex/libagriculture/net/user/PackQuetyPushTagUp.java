/*
 * Builds the push-tag query body holding only pk_user; getName returns the fixed NAME.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送标签查询 上行包
 */
public class PackQuetyPushTagUp extends PcsPackUp {

	public static final String NAME = "n_queryPushTag";

	/**
	 * Sent as "" when unset, not left out.
	 */
	public String pk_user = "";

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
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
