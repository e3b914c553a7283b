/*
 * Reads the save reply's rcode as a string; unlike the delete and reorder replies, the key here is
 * rcode, not result.
 */
package com.solmevex.libagriculture.net.greenhouse;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 棚室新增/修改下拉组包，rcode "0" 为成功
 */
public class HouseSaveResult extends PcsPackDown {

	public String rcode = "";

	@Override
	public void fillData(String json) {
		try {
			rcode = new JSONObject(json).optString("rcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
