/*
 * Request pack that asks the server for the value stored under one key, sent as "key".
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置信息查询接口 上行包 按照key的值换取服务器端保存的值
 */
public class PackPropertyQueryUp extends PcsPackUp {

	public static final String NAME = "n_property_query";
	/**
	 * 按照key的值换取其它数据
	 */
	public String key = "";

	public PackPropertyQueryUp() {
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {

		JSONObject json_up = null;

		try {

			json_up = new JSONObject();

			// key
			json_up.put("key", key);

			return json_up;
		} catch (JSONException e) {

			e.printStackTrace();
			// As in PackCameraQueryUp, a failed put returns null rather than a partly filled
			// object, so callers may receive null.
			return null;
		}
	}

	@Override
	public String getName() {
		return NAME;
	}
}
