/*
 * Parses a property query reply into key-value PropertyQueryInfo entries and stores the reply's
 * "updateMill" in the inherited field of that name.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置信息查询接口 下行包 数据内容
 * 
 */
public class PackPropertyQueryDown extends PcsPackDown {

	/**
	 * 配置项list
	 */
	public List<PropertyQueryInfo> infos = new ArrayList<PropertyQueryInfo>();

	@Override
	public void fillData(String json) {
		try {
			// A null or empty string skips parsing entirely, so infos and updateMill keep the
			// values from the previous call.
			if (json != null && !"".equals(json)) {
				infos.clear();
				// 将json字符串转换JSONObject
				JSONObject json_this = new JSONObject(json);

				// Read before the array; getLong throws if it is missing, which leaves infos
				// empty, since it was just cleared.
				updateMill = json_this.getLong("updateMill");

				JSONArray infosArray = json_this.getJSONArray("infos");

				for (int i = 0; i < infosArray.length(); i++) {
					PropertyQueryInfo queryInfo = new PropertyQueryInfo();
					JSONObject js = infosArray.getJSONObject(i);

					// key
					queryInfo.key = js.getString("key");
					// value
					queryInfo.value = js.getString("value");

					infos.add(queryInfo);
				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	@Override
	public String toString() {
		return null;
	}

	/**
	 * An inner, non-static class, so creating one needs an enclosing pack instance, as fillData
	 * supplies.
	 */
	public class PropertyQueryInfo {

		/**
		 * key
		 */
		public String key;
		/**
		 * value
		 */
		public String value;
	}

}
