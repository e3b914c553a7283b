/*
 * Parses the news title response into NewsTitleInfo entries, each holding a key, a title, a
 * publish date and an address.
 */
package com.solmevex.libagriculture.net.news;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 农情资讯标题下拉
 */
public class PackNewsTitleDown extends PcsPackDown {
	/** 标题 */
	public List<NewsTitleInfo> infos = new ArrayList<NewsTitleInfo>();

	@Override
	public void fillData(String json) {

		try {
			// 清空缓存
			infos.clear();
			JSONObject obj = new JSONObject(json);
			// Unlike optJSONArray, getJSONArray throws when infos is absent, and the catch then
			// leaves the list empty because it was cleared first.
			JSONArray array = obj.getJSONArray("infos");
			for (int i = 0; i < array.length(); i++) {
				NewsTitleInfo area = new NewsTitleInfo();
				JSONObject item = array.getJSONObject(i);
				// When a key is absent, optString replaces the field's preset default with an
				// empty string.
				area.pk_id = item.optString("pk_id");
				area.title = item.optString("title");
				area.pub_date = item.optString("pub_date");
				area.url = item.optString("url");

				infos.add(area);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
