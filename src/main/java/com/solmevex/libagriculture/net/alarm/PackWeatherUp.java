/*
 * Builds the "n_week_query" request, sending pk_base and plat in its JSON body. getName joins the
 * protocol name and pk_base with "#", so each base gets its own name.
 */
package com.solmevex.libagriculture.net.alarm;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	获取本地天气
 */
public class PackWeatherUp extends PcsPackUp {

	/** 协议名 **/
	public static final String NAME = "n_week_query";

	/**
	 * plat 平台
	 */
	public String plat = "";

	/**
	 * pk_base 基地id
	 */
	public String pk_base;

	public PackWeatherUp() {
		super();

		// The interval is zero for this request.
		this.intervalMill = 0 * 0;
	}

	@Override
	public String getName() {
		// String concatenation turns a null pk_base into "n_week_query#null", so set pk_base
		// before the name is needed.
		return NAME + "#" + pk_base;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("pk_base", pk_base);
			jo.put("plat", plat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
