/*
 * Response pack holding one BaseInfo2 read from the "info" object of the reply.
 */
package com.solmevex.libagriculture.net.baseinfo;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基地信息下拉组包
 */
public class BaseInfoDown extends PcsPackDown {

	public BaseInfo2 info;

	@Override
	public void fillData(String json) {
		try {
			JSONObject obj = new JSONObject(json).optJSONObject("info");
			// info stays null when the key is absent, not an object, or the JSON cannot be parsed.
			if (obj != null) {
				info = new BaseInfo2();
				info.fill(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
