/*
 * Builds the query for the platforms a user may enter, sending only pk_user under a fixed name.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务平台 上行包：用户可进入的平台
 */
public class PackServerPlatUp extends PcsPackUp {

	public static final String NAME = "n_server_plat";

	public String pk_user = "";

	/**
	 * Every instance sets the inherited intervalMill to 0 at construction, before the caller fills
	 * pk_user.
	 */
	public PackServerPlatUp() {
		intervalMill = 0;
	}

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
