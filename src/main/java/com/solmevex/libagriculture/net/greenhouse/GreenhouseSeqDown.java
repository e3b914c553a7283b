/*
 * Reads the reorder reply's result code as a string; unparseable JSON leaves the field at its
 * previous value, which starts empty.
 */
package com.solmevex.libagriculture.net.greenhouse;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 棚室排序下拉组包，result "0" 为成功
 */
public class GreenhouseSeqDown extends PcsPackDown {

	public String result = "";

	@Override
	public void fillData(String json) {
		try {
			result = new JSONObject(json).optString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
