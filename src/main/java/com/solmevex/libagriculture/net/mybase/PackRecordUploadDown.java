/*
 * Reads the result code and description returned after a record upload.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作记录上传下拉
 */
public class PackRecordUploadDown extends PcsPackDown {
	public String rcode = "";
	public String rdesc = "";
	
	@Override
	public void fillData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Absent keys yield empty strings, and invalid JSON leaves both fields at their
			// previous values.
			rcode = obj.optString("rcode");
			rdesc = obj.optString("rdesc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
