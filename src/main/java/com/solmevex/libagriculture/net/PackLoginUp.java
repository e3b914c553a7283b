/*
 * A login request whose JSON body holds user_name and password. getName returns the bare "n_login"
 * key, which FactoryPack maps to PackLoginDown.
 */
package com.solmevex.libagriculture.net;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 系统登陆接口
 * 
 */
public class PackLoginUp extends PcsPackUp {

	public static final String NAME = "n_login";

	// 用户名
	public String user_name;
	// 密码
	public String password;

	public PackLoginUp() {
		intervalMill = 0L;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("user_name", user_name);
			json.put("password", password);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getName() {
		return NAME;
	}

}
