/*
 * Parses a forecast response into a list of Forecast objects. fillData reads the "infos" array and
 * turns each element into one Forecast, and getConsults hands out that list. Because the list is
 * cleared at the start of every fillData call, each response replaces the previous one instead of
 * adding to it.
 */
package com.solmevex.libagriculture.net.alarm;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackForecastDown extends PcsPackDown {
	private ArrayList<Forecast> consults;
	public PackForecastDown(){
		consults = new ArrayList<Forecast>();
	}
	@Override
	public void fillData(String data) {
		try {
			// Clearing first lets one instance be refilled; without it, entries from an earlier
			// response would stay in front of the new ones.
			consults.clear();
			JSONObject jObject = new JSONObject(data);
			// getJSONArray throws when "infos" is missing or not an array; the catch below then
			// leaves the list empty.
			JSONArray infos = jObject.getJSONArray("infos");
			int length = infos.length();
			for (int i = 0; i < length; i++) {
				Forecast forecast = new Forecast();
				JSONObject object = infos.getJSONObject(i);
				// optString gives an empty string for a missing key, so a partial element still
				// yields a Forecast.
				forecast.ico = object.optString("ico");
				forecast.rainfall = object.optString("rainfall");
				forecast.time = object.optString("time");
				forecast.tempereture = object.optString("temperature");
				forecast.w_datetime = object.optString("w_datetime");
				forecast.desc = object.optString("desc");
				consults.add(forecast);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public ArrayList<Forecast> getConsults() {
		// Returns the field itself, so a later fillData call changes the list the caller already
		// holds.
		return consults;
	}
	public String toString(){
		return null;
	}
}
