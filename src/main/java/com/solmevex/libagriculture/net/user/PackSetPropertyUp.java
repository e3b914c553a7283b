/*
 * Builds the request that sets one property: toJSONObject puts key and value into a new JSON
 * object, and getName returns n_setproperty as the pack name.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置属性 上行包
 */
public class PackSetPropertyUp extends PcsPackUp {

	public static final String NAME = "n_setproperty";

	/**
	 * Both fields start as empty strings, so a field left unset is still sent, with an empty
	 * value.
	 */
	public String key = "";
	public String value = "";

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("key", key);
			json.put("value", value);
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
