/*
 * Parses a greenhouse record query response into Record objects that hold name, time, content and
 * recorder.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 温室记录查询下拉组包
 */
public class PackRecordSearchDown extends PcsPackDown {
	/** 记录 */
	public List<Record> infos = new ArrayList<Record>();

	@Override
	public void fillData(String json) {

		// The list is cleared before parsing, so invalid JSON, or an infos that is absent or not
		// an array, leaves it empty.
		try {
			// 清空缓存
			infos.clear();
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.optJSONArray("infos");
			if (array == null) {
				return;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Record record = new Record();
				// Absent keys become empty strings. A non-object element throws and ends the loop,
				// and the records read before it are kept.
				record.greenhouse_name = item.optString("greenhouse_name");
				record.time = item.optString("time");
				record.content = item.optString("content");
				record.recorder = item.optString("recorder");
				infos.add(record);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
