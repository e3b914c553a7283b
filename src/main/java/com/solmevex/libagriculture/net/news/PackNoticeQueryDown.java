/*
 * Parses a notice-query reply into a list of NoticeInfo entries, each holding the key, title,
 * content and creation date read from one element of the "infos" array.
 */
package com.solmevex.libagriculture.net.news;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新闻信息（公告） 下行包
 */
public class PackNoticeQueryDown extends PcsPackDown {

	/**
	 * 新闻信息
	 */
	public List<NoticeInfo> infos = new ArrayList<NoticeInfo>();

	@Override
	public void fillData(String json) {

		try {
			// Cleared first so a reused pack holds only the latest reply; if parsing fails
			// partway, the entries read before the failure stay in the list.
			infos.clear();
			// 将json数据变成拥有层次结构的对象
			JSONObject json_this = new JSONObject(json);

			JSONArray jsArray = json_this.getJSONArray("infos");

			for (int i = 0; i < jsArray.length(); i++) {

				NoticeInfo info = new NoticeInfo();
				JSONObject js = jsArray.getJSONObject(i);
				info.pk_notice = js.getString("pk_notice");
				info.title = js.getString("title");
				info.notice_content = js.getString("notice_content");
				info.create_date = js.getString("create_date");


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
