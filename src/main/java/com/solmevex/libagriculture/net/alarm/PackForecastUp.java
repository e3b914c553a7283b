/*
 * Builds the request for the "n_forecast" protocol, whose JSON body carries only pk_base. getName
 * returns the bare protocol name with no base id added, so requests for different bases report the
 * same name.
 */
package com.solmevex.libagriculture.net.alarm;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上行包获取日预测信息
 */
public class PackForecastUp extends PcsPackUp {

	/** 协议名 **/
	public static final String NAME = "n_forecast";

	/** 基地id**/
	public String pk_base = "";

	public PackForecastUp() {
		super();
		// Sets intervalMill to zero for this request.
		this.intervalMill = 1 * 0;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jo = new JSONObject();
		try {
			// A failed put is only logged, so the object is still returned, possibly without the
			// key.
			jo.put("pk_base", pk_base);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
