/*
 * Reads one warning-detail JSON object into five public string fields. fillData returns early on
 * empty input and does not reset the fields, so those fields keep whatever an earlier call stored.
 */
package com.solmevex.libagriculture.net.alarm;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackLocal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取预测预警详细信息
 */
public class PackYjxxInfoQueryDown extends PcsPackLocal {

	public String content;
	public String content_ico;
	public String time_str;
	public String title;
	public String color;

	@Override
	public void fillData(String data) {
		// Null or empty input leaves all fields as they were, null on a fresh instance.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONObject jo = new JSONObject(data);
			// optString turns each missing key into an empty string instead of leaving the field
			// null.
			title = jo.optString("title");
			color = jo.optString("color");
			content = jo.optString("content");
			content_ico = jo.optString("content_ico");
			time_str = jo.optString("time_str");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toJsonStr() {
		return null;
	}
}
