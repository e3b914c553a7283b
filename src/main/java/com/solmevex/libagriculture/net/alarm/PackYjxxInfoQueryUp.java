/*
 * Request pack asking for one alert's details by id; the id is both the JSON body and part of the
 * pack name.
 */
package com.solmevex.libagriculture.net.alarm;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预警详细信息查询 上行包（下行为 PackYjxxInfoQueryDown）
 */
public class PackYjxxInfoQueryUp extends PcsPackUp {

	public static final String NAME = "n_yjxx_info";

	/** 预警id */
	public String id = "";

	public PackYjxxInfoQueryUp() {
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	@Override
	public String getName() {
		// Each alert gets its own name: id "42" gives "n_yjxx_info#42".
		return NAME + "#" + id;
	}
}
