/*
 * Request pack for the notice query, whose only payload is the page size, sent as a string under
 * "pagesize" with the fixed name "notice_query".
 */
package com.solmevex.libagriculture.net.news;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新闻信息（公告） 上行包
 */
public class PackNoticeQueryUp extends PcsPackUp {

	public static final String NAME = "notice_query";

	/**
	 * 页条数
	 */
	public String pagesize = "";

	public PackNoticeQueryUp() {
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json_up = new JSONObject();
		try {

			json_up.put("pagesize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json_up;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
