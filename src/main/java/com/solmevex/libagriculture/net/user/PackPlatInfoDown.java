/*
 * Parses the plat info reply into five display strings: image, description, title, intro and icon.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些客户端展示所需要的信息
 * 
 * 弹出的页面的描述和标题、以及图
 * 
 */
public class PackPlatInfoDown extends PcsPackDown {

	public String img;
	public String desc;
	public String title;
	public String intro;
	public String ico;


	@Override
	public void fillData(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			// optString gives "" for a missing key. Only malformed JSON throws, and then all five
			// fields keep their previous values, which are null before the first parse.
			img = jsonObject.optString("img");

			desc = jsonObject.optString("desc");

			title = jsonObject.optString("title");

			intro = jsonObject.optString("intro");

			ico = jsonObject.optString("ico");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return null;
	}
}
