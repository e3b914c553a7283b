/*
 * Builds the base introduction request from a base key alone.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基地简介上拉组包
 */
public class PackBaseDiagramUp extends PcsPackUp {

	public final static String NAME = "n_base_diagram";
	/** 基地主键 */
	public String pk_base = "";

	public PackBaseDiagramUp() {
		// 不做定时限制
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("pk_base", pk_base);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String getName() {
		// The name is fixed, unlike the greenhouse list request, so requests for different bases
		// share one name.
		return NAME;
	}
}
