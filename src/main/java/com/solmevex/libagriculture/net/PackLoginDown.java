/*
 * Holds the user profile returned after login. fillData reads fifteen string fields with
 * optString, and toJsonStr writes the same fifteen keys back, so the object can be stored as a
 * string and restored.
 */
package com.solmevex.libagriculture.net;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackLocal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 登陆成功后的用户信息
 * 
 * */
public class PackLoginDown extends PcsPackLocal {

	// 用户名
	public String user_name;
	public String plat;
	// 公司名称
	public String unit;
	// 返回码
	public String rcode;
	// 返回码描述
	public String rdesc;
	public String pk_user;
	public String mobile;
	public String fax;
	public String name;
	public String email;
	public String contacts;
	public String address;
	public String phone;
	public String plat_name;
	public String ptype;

	@Override
	public void fillData(String data) {

		// Empty input leaves every field as it was, which is null on a fresh object.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(data);

			// optString yields "" for an absent key, so after a successful parse no field is null.
			rcode = json.optString("rcode");
			rdesc = json.optString("rdesc");

			pk_user = json.optString("pk_user");
			unit = json.optString("unit");
			user_name = json.optString("user_name");
			plat = json.optString("plat");
			mobile = json.optString("mobile");
			fax = json.optString("fax");
			name = json.optString("name");
			email = json.optString("email");
			contacts = json.optString("contacts");
			address = json.optString("address");
			phone = json.optString("phone");
			plat_name = json.optString("plat_name");
			ptype = json.optString("ptype");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String toJsonStr() {
		// org.json's put drops a key whose value is null, so fields that were never filled are
		// left out. After reloading, optString turns them into "".
		JSONObject json = new JSONObject();
		try {
			json.put("rcode", rcode);
			json.put("rdesc", rdesc);
			json.put("pk_user", pk_user);
			json.put("unit", unit);
			json.put("plat", plat);
			json.put("user_name", user_name);
			json.put("mobile", mobile);
			json.put("fax", fax);
			json.put("name", name);
			json.put("email", email);
			json.put("contacts", contacts);
			json.put("address", address);
			json.put("phone", phone);
			json.put("plat_name", plat_name);
			json.put("ptype", ptype);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();

	}
}
