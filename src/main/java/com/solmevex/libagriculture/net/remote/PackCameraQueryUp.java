/*
 * Request pack for the camera query, sending greenhouse ID, user ID and plat.
 */
package com.solmevex.libagriculture.net.remote;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

public class PackCameraQueryUp extends PcsPackUp {

	public static final String NAME = "n_camera_query";

	/** 大棚ID */
	public String pk_greenhouse;

	/** 用户id */
	public String pk_user = "";

	/** PLAT */
	public String plat = "";

	public PackCameraQueryUp() {
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json_up = new JSONObject();
		try {
			// pk_greenhouse has no default, and org.json's put with a null value removes the key,
			// so it is omitted until set.
			json_up.put("pk_greenhouse", pk_greenhouse);
			json_up.put("pk_user", pk_user);
			json_up.put("plat", plat);

			return json_up;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getName() {
		String strName = NAME;
		// Both IDs must be non-null to get a per-greenhouse, per-user name; for example "7" and
		// "u3" give n_camera_query#7_u3.
		if (pk_greenhouse != null && pk_user != null) {
			strName = strName + "#" + pk_greenhouse + "_" + pk_user;
		}
		return strName;
	}
}
