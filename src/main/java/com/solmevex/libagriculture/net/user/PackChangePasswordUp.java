/*
 * Request pack for a password change, sending user name, current password and new password under
 * the keys shown, with the fixed name n_updatepasword.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码上行发包
 * 
 */
public class PackChangePasswordUp extends PcsPackUp {

	public static final String NAME = "n_updatepasword";
	/** 用户名 */
	public String user_name = "";
	/** 原密码 */
	public String password = "";
	/** 新密码 */
	public String newpas = "";

	public PackChangePasswordUp() {
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {

		JSONObject js = new JSONObject();
		try {
			js.put("user_name", user_name);
			js.put("password", password);
			js.put("newpas", newpas);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// If a put fails, the object is still returned, holding whatever keys were added before
		// the failure.
		return js;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
