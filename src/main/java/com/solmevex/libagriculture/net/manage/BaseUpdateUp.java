/*
 * Request body for updating base information: the whole BaseInfo2 is nested under the info key,
 * built by its own toJSONObject, and sent under the fixed name n_area_base_update.
 */
package com.solmevex.libagriculture.net.manage;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;
import com.solmevex.libagriculture.net.baseinfo.BaseInfo2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基地信息修改上拉组包
 */
public class BaseUpdateUp extends PcsPackUp {

	public final static String NAME = "n_area_base_update";

	public BaseInfo2 info;

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("info", info.toJSONObject());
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
