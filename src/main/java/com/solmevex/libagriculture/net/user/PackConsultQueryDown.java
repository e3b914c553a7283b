/*
 * Parses the reply for one consultation's content into a list of ConsultInfo entries, one per
 * "infos" element, each with content, picture URL, time and a numeric type.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取咨询内容 下发包
 */
public class PackConsultQueryDown extends PcsPackDown {

	/**
	 * 一个固定的咨询内容，包含了用户和平台的追加
	 */
	private ArrayList<ConsultInfo> consultsList = new ArrayList<ConsultInfo>();

	@Override
	public void fillData(String result) {

		try {
			// Cleared first, so getConsultsList shows only the latest reply, or the entries read
			// before a parsing failure.
			consultsList.clear();
			JSONObject consultJSON = new JSONObject(result);
			JSONArray infos = consultJSON.getJSONArray("infos");
			int length = infos.length();
			for (int i = 0; i < length; i++) {
				ConsultInfo consultInfo = new ConsultInfo();
				JSONObject jsonObject = infos.getJSONObject(i);
				consultInfo.setContent(jsonObject.getString("content"));
				consultInfo.setImageURL(jsonObject.getString("pic_url"));
				consultInfo.setTime(jsonObject.getString("time"));
				// getInt throws when "ct_type" is missing or not numeric, which ends the loop and
				// keeps the earlier entries.
				consultInfo.setType(jsonObject.getInt("ct_type"));
				consultsList.add(consultInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<ConsultInfo> getConsultsList() {
		return consultsList;
	}

	@Override
	public String toString() {
		return null;
	}
}
