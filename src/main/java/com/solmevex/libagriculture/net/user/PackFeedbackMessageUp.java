/*
 * Request pack for submitting feedback, sending userID as "pk_user" and feedback as "suggestion".
 * The class also serves as the item type of PackFeedbackQueryDown's result list.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见上传上行包
 */
public class PackFeedbackMessageUp extends PcsPackUp implements Serializable {

	private static final long serialVersionUID = 6038014311901751657L;
	public static final String NAME = "n_suggestion_oper";

	/** 用户id */
	public String userID = "";

	/** 意见 */
	public String feedback = "";

	/** 时间 */
	public String time = "";

	public PackFeedbackMessageUp() {
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {

		// time is never written here; it is filled only when PackFeedbackQueryDown reuses this
		// class for query results.
		JSONObject json_up = new JSONObject();
		try {
			json_up.put("pk_user", userID);
			json_up.put("suggestion", feedback);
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
