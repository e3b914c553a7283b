/*
 * Parses greenhouse suggestions into HourInfo objects: each "infos" element supplies the
 * greenhouse, forecast and suggestion text, and its "crops" array supplies ItemBotany entries.
 * hourInfoList is cleared first, so each call replaces the previous result. Crop elements that are
 * not objects are skipped, while a bad outer element stops parsing.
 */
package com.solmevex.libagriculture.net.home;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取大棚建议
 */
public class PackHouseQueryDown extends PcsPackDown {

	public List<HourInfo> hourInfoList = new ArrayList<>();

	@Override
	public void fillData(String data) {
		// Clearing before the empty check leaves an empty list on empty input.
		hourInfoList.clear();
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONObject jo = new JSONObject(data);
			//建议信息数组
			JSONArray infos = jo.optJSONArray("infos");
			// A missing "infos" array gives zero iterations.
			for (int i = 0; infos != null && i < infos.length(); i++) {
				// Unlike the crop loop, getJSONObject throws on a non-object element, ending
				// parsing with only the earlier greenhouses kept.
				JSONObject jo2 = infos.getJSONObject(i);
				HourInfo hourInfo = new HourInfo();
				//大棚主键id
				hourInfo.pk_greenhouse = jo2.optString("pk_greenhouse");
				//大棚名称
				hourInfo.greenhouse_name = jo2.optString("greenhouse_name");
				//提供的计算结果集seq
				hourInfo.seq = jo2.optString("seq");
				//预测结果
				hourInfo.forecast = jo2.optString("forecast");
				//预测的有效时间
				hourInfo.eff_time_begin = jo2.optString("eff_time_begin");
				//有效天数
				hourInfo.eff_day = jo2.optString("eff_day");
				//建议
				hourInfo.suggestion = jo2.optString("suggestion");
				// A missing "crops" array leaves listBotany empty.
				JSONArray crops = jo2.optJSONArray("crops");
				for (int j = 0; crops != null && j < crops.length(); j++) {
					// optJSONObject returns null for a non-object element, which the next line
					// skips instead of aborting the whole parse.
					JSONObject jo3 = crops.optJSONObject(j);
					if (jo3 == null) continue;
					ItemBotany itemBotany = new ItemBotany();
					//作物名称
					itemBotany.crop_name = jo3.optString("crop_name");
					//指定作物的图片url
					itemBotany.crop_url = jo3.optString("crop_url");
					//播种日期
					itemBotany.plant_date = jo3.optString("plant_date");
					//种植面积
					itemBotany.plant_area = jo3.optString("plant_area");
					//生产周期
					itemBotany.growth_cycle = jo3.optString("growth_cycle");
					//收获日期
					itemBotany.harvest_date = jo3.optString("harvest_date");
					//作物当前物候期
					itemBotany.phenology_name = jo3.optString("phenology_name");
					// type_name is not read, so it stays null in every crop built here.
					hourInfo.listBotany.add(itemBotany);
				}
				// The greenhouse is added after all its crops are parsed.
				hourInfoList.add(hourInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner class whose string fields start empty; isSelect is never set by fillData and stays
	 * false until changed elsewhere.
	 */
	public class HourInfo {
		/**
		 * 大棚主键id
		 **/
		public String pk_greenhouse = "";

		/**
		 * 大棚名称
		 **/
		public String greenhouse_name = "";

		/**
		 * 提供的计算结果集seq
		 **/
		public String seq = "";

		/**
		 * 预测结果
		 **/
		public String forecast = "";

		/**
		 * 预测的有效时间
		 **/
		public String eff_time_begin = "";

		/**
		 * 有效天数
		 **/
		public String eff_day = "";

		/**
		 * 建议
		 **/
		public String suggestion = "";

		/**
		 * 是否选择
		 **/
		public boolean isSelect = false;

		/**
		 * Created here, so it is never null even without crops.
		 */
		public List<ItemBotany> listBotany = new ArrayList<>();
	}
}
