/*
 * Parses a weekly weather response: each element of "infos" becomes one Weather, filled through
 * its setters, and getWeatherList exposes the list. The list is cleared first, so each call
 * replaces the previous result. Every key is read with getString, so the first missing key ends
 * parsing with only the earlier days kept.
 */
package com.solmevex.libagriculture.net.alarm;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackWeatherDown extends PcsPackDown {

	private ArrayList<Weather> weatherList = new ArrayList<Weather>();

	public ArrayList<Weather> getWeatherList() {
		return weatherList;
	}

	@Override
	public void fillData(String data) {
		try {
			// Clearing before parsing makes a refilled instance hold only the newest response.
			weatherList.clear();
			JSONObject infoObject = new JSONObject(data);
			JSONArray jsonArray = infoObject.getJSONArray("infos");
			int len = jsonArray.length();

			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Weather mWeather = new Weather();
				// getString throws JSONException on a missing key; the catch below stops the whole
				// loop, keeping only the elements already added.
				mWeather.setWind(jsonObject.getString("wind"));
				mWeather.setMaxTempreture(jsonObject.getString("t_high"));
				String gdt = jsonObject.getString("gdt");
				// Keeps the text before the first space of "gdt", for example "A B" becomes "A"; a
				// value with no space is kept whole.
				mWeather.setDate(gdt.split(" ")[0]);
				mWeather.setWeather(jsonObject.getString("weather"));
				// The low temperature comes from the key "t_lowt", not "t_low".
				mWeather.setMinTempreture(jsonObject.getString("t_lowt"));
				mWeather.setWeek(jsonObject.getString("week"));
				mWeather.setIco(jsonObject.getString("ico"));
				weatherList.add(mWeather);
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
