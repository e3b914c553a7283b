/*
 * Request pack for one page of a user's feedback, sending user ID, page number and page size under
 * lowercase keys.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见查询上行发包
 * 
 */
public class PackFeedbackQueryUp extends PcsPackUp {

	public static final String NAME = "n_suggestion_query";

	/** 用户id */
	public String userID = "";

	/** 当前的页数 */
	public int currentPage;
	/** 每页数据条数 */
	public int pageSize;

	public PackFeedbackQueryUp() {
		intervalMill = 0;

		// The defaults ask for the first page with ten entries; callers change the public fields
		// to get other pages.
		currentPage = 1;
		pageSize = 10;
	}

	@Override
	public JSONObject toJSONObject() {

		JSONObject json_up = new JSONObject();
		try {
			json_up.put("pk_user", userID);
			json_up.put("currentpage", currentPage);
			json_up.put("pagesize", pageSize);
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
