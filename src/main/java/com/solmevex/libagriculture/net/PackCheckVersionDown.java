/*
 * Parses a version reply into six string fields. Each is read with optString, so a missing key
 * becomes an empty string instead of stopping the parse.
 */
package com.solmevex.libagriculture.net;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

public class PackCheckVersionDown extends PcsPackDown {
	public String nv;
	public String file;
	public String size;
	public String leve;
	public String des;
	public String sv;

	@Override
	public void fillData(String data) {
		if (TextUtils.isEmpty(data))
			return;
		try {
			JSONObject json = new JSONObject(data);
			// Fields stay null only when data is empty or not valid JSON.
			nv = json.optString("nv");
			file = json.optString("file");
			size = json.optString("size");
			leve = json.optString("leve");
			des = json.optString("des");
			sv = json.optString("sv");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
