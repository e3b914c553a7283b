/*
 * Parses the set-push-tag reply by reading its result field; a failed parse only prints the stack
 * trace.
 */
package com.solmevex.libagriculture.net.user;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置推送标签 下行包，result 为 "0" 表示成功
 */
public class SetPushTagDown extends PcsPackDown {

	public String result = "";

	@Override
	public void fillData(String data) {
		// Empty data returns early and leaves result unchanged, which is an empty string on a new
		// pack.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(data);
			// optString gives an empty string when result is absent.
			result = json.optString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
