/*
 * Request body for adding or editing a greenhouse under a base, sent as six string fields under
 * the fixed name n_area_greenhouse_addupd.
 */
package com.solmevex.libagriculture.net.greenhouse;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 棚室新增（operateType "1"）或修改（"2"）上拉组包
 */
public class HouseSaveRequest extends PcsPackUp {

	public final static String NAME = "n_area_greenhouse_addupd";
	/** 基地主键 */
	public String baseId = "";
	public String operateType = "";
	/** 棚室主键，新增时为空 */
	public String houseId = "";
	public String name = "";
	public String acreage = "";
	public String plat = "";

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("baseId", baseId);
			obj.put("operateType", operateType);
			// houseId is written even when it is empty, so an add request still carries the key,
			// with an empty value.
			obj.put("houseId", houseId);
			obj.put("name", name);
			obj.put("acreage", acreage);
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
