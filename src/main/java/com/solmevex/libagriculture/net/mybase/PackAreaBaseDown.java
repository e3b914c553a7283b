/*
 * Parses the planting-base response into a city, county and base tree, and also into a flat list
 * of every base. Each base object is created once and then added to both its county and the flat
 * list, so the two views share the same instances.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 种植基地下拉组包
 */
public class PackAreaBaseDown extends PcsPackDown {
	/**
	 * Cities in response order, each holding its counties and their bases.
	 */
	public List<CityInfo> list = new ArrayList<CityInfo>();
	/** 全部基地（平铺，基地管理的搜索用） */
	public List<BaseInfo> bases = new ArrayList<BaseInfo>();

	@Override
	public void fillData(String json) {

		// Both lists are cleared first, so calling fillData again replaces the previous result
		// instead of appending to it.
		list.clear();
		bases.clear();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = jsonObject.getJSONArray("infos");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				CityInfo city = new CityInfo();
				city.city_name = obj.optString("city_name");
				city.city = obj.optString("city");

				// getJSONArray throws if countys or bases is absent, and the catch then ends
				// parsing. Cities already added stay. The city being read is dropped, because it
				// is added only after its loop ends, but bases it already put in the flat list
				// stay there.
				JSONArray countys = obj.getJSONArray("countys");
				for (int j = 0; j < countys.length(); j++) {
					JSONObject cobj = countys.getJSONObject(j);
					CountysInfo ci = new CountysInfo();
					ci.county = cobj.optString("county");
					ci.county_name = cobj.optString("county_name");

					JSONArray jarray = cobj.getJSONArray("bases");
					for (int k = 0; k < jarray.length(); k++) {
						JSONObject jobj = jarray.getJSONObject(k);
						BaseInfo bi = new BaseInfo();

						// optString turns an absent key into an empty string rather than an error.
						bi.base_desc = jobj.optString("base_desc");
						bi.base_name = jobj.optString("base_name");
						bi.pk_base = jobj.optString("pk_base");
						bi.town = jobj.optString("town");

						ci.list.add(bi);
						bases.add(bi);
					}

					city.list.add(ci);
				}
				this.list.add(city);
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
