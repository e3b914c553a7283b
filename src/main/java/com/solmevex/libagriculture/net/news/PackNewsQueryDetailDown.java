/*
 * Parses the response for one news article into the NewsDetail held in info.
 */
package com.solmevex.libagriculture.net.news;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

public class PackNewsQueryDetailDown extends PcsPackDown {

	/** 信息 */
	public NewsDetail info = new NewsDetail();

	@Override
	public void fillData(String json) {

		try {

			// info is reused rather than replaced. If getString throws on an absent key, the later
			// fields keep the previous article's values; for example, a missing img_url leaves
			// img_url and create_date from before.
			JSONObject jsonObject = new JSONObject(json);

			info.title = jsonObject.getString("title");
			info.info_content = jsonObject.getString("info_content");
			info.img_url = jsonObject.getString("img_url");
			info.create_date = jsonObject.getString("create_date");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return null;
	}
}
