/*
 * Parses one page of the news list response: the total, the current page and the entries on that
 * page, all kept as text.
 */
package com.solmevex.libagriculture.net.news;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻信息查询
 */
public class PackNewsQueryDown extends PcsPackDown {

	/** 总数 */
	public String total = "";
	/** 当前页 */
	public String currentpage = "";
	/** 新闻 */
	public List<NewsInfo> infos = new ArrayList<NewsInfo>();

	@Override
	public void fillData(String json) {

		// infos is cleared before parsing, but total and currentpage are not reset, so on failure
		// those two keep their old values.
		try {
			// 清空缓存
			infos.clear();
			JSONObject jsonObject = new JSONObject(json);

			// getString throws when a key is absent, so a response missing total, currentpage,
			// infos or any entry field ends parsing. Entries read before that point stay in infos.
			total = jsonObject.getString("total");
			currentpage = jsonObject.getString("currentpage");

			JSONArray child_arr = jsonObject.getJSONArray("infos");

			for (int i = 0; i < child_arr.length(); i++) {
				JSONObject child = child_arr.getJSONObject(i);
				NewsInfo info = new NewsInfo();

				info.pk_information = child.getString("pk_information");
				info.title = child.getString("title");
				info.info_pro = child.getString("info_pro");
				info.icon_url = child.getString("icon_url");
				info.create_date = child.getString("create_date");

				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return null;
	}
}
