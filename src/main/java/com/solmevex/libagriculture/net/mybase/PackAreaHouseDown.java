/*
 * Parses the greenhouse list response for one base into HouseInfo entries and keeps every value as
 * text.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 温室列表下拉组包
 */
public class PackAreaHouseDown extends PcsPackDown {
	/** 温室 */
	public List<HouseInfo> infos = new ArrayList<HouseInfo>();

	@Override
	public void fillData(String json) {
		// Clearing comes before parsing, so invalid JSON leaves an empty list rather than the
		// previous result.
		try {
			// 清空缓存
			infos.clear();
			JSONObject obj = new JSONObject(json);
			// optJSONArray returns null when infos is absent or is not an array, which ends
			// parsing with an empty list instead of throwing.
			JSONArray array = obj.optJSONArray("infos");
			if (array == null) {
				return;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				HouseInfo area = new HouseInfo();
				// Absent keys become empty strings. Only a non-object array element throws, which
				// stops the loop and keeps the earlier entries.
				area.greenhouse_name = item.optString("greenhouse_name");
				area.pk_greenhouse = item.optString("pk_greenhouse");
				area.seq = item.optString("seq");
				area.acreage = item.optString("acreage");
				area.imageUrl = item.optString("imageUrl");
				infos.add(area);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
