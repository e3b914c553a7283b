/*
 * Builds the request for one news article by its key, with a name that carries the key.
 */
package com.solmevex.libagriculture.net.news;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻信息查询
 */
public class PackNewsQueryDetailUp extends PcsPackUp {

	/** 名称 */
	public final static String NAME = "information_sub_query";
	/** 信息 */
	public String pk_information = "";

	public PackNewsQueryDetailUp() {
		// 不做定时限制
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("pk_information", pk_information);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String getName() {
		// For example, pk_information "a1" gives information_sub_query#a1, so each article's
		// request has its own name.
		return NAME + "#" + pk_information;
	}
}
