/*
 * Parses a base introduction response into two strings: the distribution image reference and the
 * description text.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基地简介下拉组包
 */
public class PackBaseDiagramDown extends PcsPackDown {
	/** 大棚分布图 */
	public String diagram = "";
	/** 介绍 */
	public String desc = "";

	@Override
	public void fillData(String json) {

		try {
			JSONObject jsonObject = new JSONObject(json);

			// optString yields an empty string for an absent key, and invalid JSON leaves both
			// fields at their previous values.
			diagram = jsonObject.optString("diagram");
			desc = jsonObject.optString("desc");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
