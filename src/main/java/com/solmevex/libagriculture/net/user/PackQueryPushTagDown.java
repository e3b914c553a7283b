/*
 * Parses the push tag reply into a map from each "tags" element's "tag_key" to its "tag_value".
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送标签查询 下行包
 */
public class PackQueryPushTagDown extends PcsPackDown {

	/**
	 * key-value
	 */
	public Map<String, String> hashMap = new HashMap<String, String>();

	@Override
	public void fillData(String json) {
		try {
			// Cleared first; a parsing failure leaves only the pairs read before it.
			hashMap.clear();
			// 将json字符串转换JSONObject
			JSONObject json_this = new JSONObject(json);

			JSONArray infosArray = json_this.getJSONArray("tags");

			int length = infosArray.length();

			for (int i = 0; i < length; i++) {

				JSONObject js = infosArray.getJSONObject(i);

				// key
				String key = js.getString("tag_key");
				// value
				String value = js.getString("tag_value");

				// A repeated tag_key overwrites the earlier value, so the last one wins; HashMap
				// does not keep the array order.
				hashMap.put(key, value);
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
