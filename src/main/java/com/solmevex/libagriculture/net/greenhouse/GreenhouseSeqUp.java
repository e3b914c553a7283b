/*
 * Request body for saving a new greenhouse order: each HouseInfo in houses becomes one object in
 * the houses array, in list order, next to plat.
 */
package com.solmevex.libagriculture.net.greenhouse;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;
import com.solmevex.libagriculture.net.mybase.HouseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 棚室排序上拉组包：houses 按新的顺序
 */
public class GreenhouseSeqUp extends PcsPackUp {

	public final static String NAME = "n_area_greenhouse_seq";
	public String plat = "";
	public List<HouseInfo> houses;

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			// Only pk_greenhouse and greenhouse_name are copied, and list position carries the
			// order, so the house at index 0 is sent first.
			for (HouseInfo house : houses) {
				array.put(new JSONObject().put("pk_greenhouse", house.pk_greenhouse)
						.put("greenhouse_name", house.greenhouse_name));
			}
			// plat is written after the array is built, so a failure while building the array
			// leaves obj with neither key.
			obj.put("plat", plat);
			obj.put("houses", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
