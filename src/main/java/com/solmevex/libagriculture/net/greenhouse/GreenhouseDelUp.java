/*
 * Request body for deleting one greenhouse: houseId and plat are sent as strings under the fixed
 * name n_area_greenhouse_del.
 */
package com.solmevex.libagriculture.net.greenhouse;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 棚室删除上拉组包
 */
public class GreenhouseDelUp extends PcsPackUp {

	public final static String NAME = "n_area_greenhouse_del";
	/** 棚室主键 */
	public String houseId = "";
	public String plat = "";

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			// Both keys are written even when their values are empty.
			obj.put("houseId", houseId);
			obj.put("plat", plat);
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
