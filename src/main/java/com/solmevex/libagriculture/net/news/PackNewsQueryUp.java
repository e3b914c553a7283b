/*
 * Builds the paged news list request from page number and page size, both sent as strings under a
 * fixed name.
 */
package com.solmevex.libagriculture.net.news;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

public class PackNewsQueryUp extends PcsPackUp {

	/** 名称 */
	public final static String NAME = "information_query";
	/** 当前页 */
	public String currentpage = "";
	/** 分页大小 */
	public String pagesize = "";

	public PackNewsQueryUp() {
		// 不做定时限制
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("currentpage", currentpage);
			obj.put("pagesize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String getName() {
		// The name does not include the page, so every page request shares it.
		return NAME;
	}
}
