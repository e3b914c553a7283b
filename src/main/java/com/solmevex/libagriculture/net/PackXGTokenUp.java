/*
 * Request pack uploading a token, sent as {"token": ...}, whose name carries the token.
 */
package com.solmevex.libagriculture.net;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽token上传Up包
 */
public class PackXGTokenUp extends PcsPackUp {

	public static final String NAME = "n_token_upload";

	public String token = "";

	public PackXGTokenUp() {
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getName() {
		// Each token yields its own name: token "abc" gives "n_token_upload#abc".
		return NAME + "#" + token;
	}
}
