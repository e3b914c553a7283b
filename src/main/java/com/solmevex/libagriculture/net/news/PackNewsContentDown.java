/*
 * Parses the response for one news column item into a fresh NewsContentInfo.
 */
package com.solmevex.libagriculture.net.news;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 农情资讯栏目内容下拉
 */
public class PackNewsContentDown extends PcsPackDown {

	/** 信息 */
	public NewsContentInfo info = new NewsContentInfo();

	@Override
	public void fillData(String json) {

		try {

			// A new object replaces the old one first, so a failure partway keeps the fields
			// already read and leaves the rest at their empty defaults, never mixing in the
			// previous item.
			info = new NewsContentInfo();

			JSONObject jsonObject = new JSONObject(json);

			// getString throws on any absent key, which stops filling at that field.
			info.pk_id = jsonObject.getString("pk_id");
			info.title = jsonObject.getString("title");
			info.pub_date = jsonObject.getString("pub_date");
			info.generate_date = jsonObject.getString("generate_date");
			info.url = jsonObject.getString("url");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
