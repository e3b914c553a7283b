/*
 * Builds the news category query for one platform, under a fixed request name.
 */
package com.solmevex.libagriculture.net.news;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

public class PackNewsProjectQueryUp extends PcsPackUp {

	/** 名称 */
	public final static String NAME = "n_nq_xm";
	/** 平台 */
	public String plat = "";

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			// plat is the only field sent, and it defaults to an empty string.
			obj.put("plat", plat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
