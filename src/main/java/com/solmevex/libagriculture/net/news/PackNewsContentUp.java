/*
 * Builds the request for one news column item by its key, and the request name carries that key.
 */
package com.solmevex.libagriculture.net.news;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 农情资讯栏目内容上拉
 * 
 */
public class PackNewsContentUp extends PcsPackUp {

	/** 名称 */
	public final static String NAME = "n_nqzx_xm_content";

	/** 农情子项主键 */
	public String pk_id = "";

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("pk_id", pk_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String getName() {
		// For example, pk_id "42" gives n_nqzx_xm_content#42.
		return NAME + "#" + pk_id;
	}
}
