/*
 * Parses the consultation list reply; each "infos" element gives a ConsultItem with its ID from
 * "pk_consultation", its title from "question" and its time.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家咨询列表查询下行包
 */
public class PackConsultListQueryDown extends PcsPackDown {


	private ArrayList<ConsultItem> consults = new ArrayList<ConsultItem>();

	// 数据
	@Override
	public void fillData(String result) {
		try {

			consults.clear();

			JSONObject json = new JSONObject(result);
			JSONArray array = json.getJSONArray("infos");
			int size = array.length();
			for (int i = 0; i < size; ++i) {
				ConsultItem item = new ConsultItem();
				// The outer object is no longer needed once the array is read, so the variable is
				// reused for each element.
				json = array.getJSONObject(i);
				item.consultID = json.getString("pk_consultation");
				item.title = json.getString("question");
				item.time = json.getString("time");

				consults.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list, which the next fillData call clears and refills.
	 */
	public ArrayList<ConsultItem> getConsults() {
		return consults;
	}

	@Override
	public String toString() {
		return null;
	}
}
