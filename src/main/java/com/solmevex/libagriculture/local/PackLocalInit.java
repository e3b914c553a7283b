/*
 * A local packet that stores a url string and an isNotFirst flag, round-tripping them through a
 * JSON string via fillData and toJsonStr.
 */
package com.solmevex.libagriculture.local;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackLocal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 本地数据包
 * 
 * */
public class PackLocalInit extends PcsPackLocal {
	/**
	 * The same string FactoryPack uses as the key for this class.
	 */
	public static final String NAME = "PackLocalInit";
	public String url = "";
	public boolean isNotFirst = false;

	@Override
	public void fillData(String data) {
		// Empty or null input leaves url and isNotFirst unchanged.
		if ("".equals(data) || data == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(data);
			url = json.getString("url");
			// getBoolean throws if the key is missing, so input that has url but no isNotFirst
			// still updates url and keeps the old flag.
			isNotFirst = json.getBoolean("isNotFirst");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toJsonStr() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("url", url);
			jsonObject.put("isNotFirst", isNotFirst);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
