/*
 * Parses the news category response into a three-level tree: categories, each with subcategories,
 * each with innermost entries. Each level is built as a new object and is added to its parent only
 * after its own children have been read.
 */
package com.solmevex.libagriculture.net.news;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackNewsProjectQueryDown extends PcsPackDown {

	// ========== 农情资讯新闻分类查询,下拉信息
	public List<NewsProjectInfo> list = new ArrayList<NewsProjectInfo>();

	@Override
	public void fillData(String json) {
		// The list is cleared outside the try, so even input that cannot be parsed leaves an empty
		// list.
		list.clear();
		try {

			JSONObject jsonObject = new JSONObject(json);
			JSONArray child_arr = jsonObject.getJSONArray("infos");

			for (int i = 0; i < child_arr.length(); i++) {
				JSONObject child = child_arr.getJSONObject(i);
				NewsProjectInfo projectInfo = new NewsProjectInfo();
				projectInfo.area_id = child.optString("area_id");
				projectInfo.info_type = child.optString("info_type");

				// getJSONArray throws if sons or xms is absent, which ends the parse. Categories
				// already added stay, while the one being read is lost, because it is added only
				// after its loop ends.
				JSONArray sons_arr = child.getJSONArray("sons");
				for (int j = 0; j < sons_arr.length(); j++) {
					JSONObject sons_child = sons_arr.getJSONObject(j);
					NewsSubProjectInfo subProjectInfo = new NewsSubProjectInfo();

					// Scalar keys use optString, so an absent one becomes an empty string rather
					// than an error.
					subProjectInfo.son_info_id = sons_child.optString("son_info_id");
					subProjectInfo.son_info_name = sons_child.optString("son_info_name");
					subProjectInfo.son_info_desc = sons_child.optString("son_info_desc");
					subProjectInfo.son_info_img = sons_child.optString("son_info_img");
					subProjectInfo.p_xm_id = sons_child.optString("p_xm_id");

					JSONArray xms_arr = sons_child.getJSONArray("xms");
					for (int k = 0; k < xms_arr.length(); k++) {
						JSONObject xms_child = xms_arr.getJSONObject(k);
						NewsSubProjectDownInfo downinfo = new NewsSubProjectDownInfo();

						downinfo.xm_id = xms_child.optString("xm_id");
						downinfo.xm_name = xms_child.optString("xm_name");
						subProjectInfo.xms.add(downinfo);
					}

					projectInfo.sons.add(subProjectInfo);
				}
				list.add(projectInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
