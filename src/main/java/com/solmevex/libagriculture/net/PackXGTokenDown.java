/*
 * Parses a token upload reply into rcode and rdesc. optString turns missing keys into "", and
 * empty input leaves both fields null on a fresh object.
 */
package com.solmevex.libagriculture.net;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽token上传Down包
 */
public class PackXGTokenDown extends PcsPackDown {
	public  String rcode;
	public  String rdesc;

	@Override
	public void fillData(String data) {
		if (TextUtils.isEmpty(data))
			return;
		try {
			JSONObject object = new JSONObject(data);
			rcode = object.optString("rcode");
			rdesc = object.optString("rdesc");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
