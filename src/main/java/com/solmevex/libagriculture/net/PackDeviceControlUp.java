/*
 * Builds a device command request carrying pk_ai_device, running_state, type and plat.
 * CONTROL_OPEN and CONTROL_CLOSE are the running_state values this class defines.
 */
package com.solmevex.libagriculture.net;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 设备启闭的Up包
 * 
 * */
public class PackDeviceControlUp extends PcsPackUp {

	public static final String NAME = "n_ai_device_cmd";
	public String pk_ai_device = "";
	public String running_state = "";
	public String type = "";
	public String plat = "";
	
	public static final String CONTROL_OPEN = "1";
	public static final String CONTROL_CLOSE = "2";

	public PackDeviceControlUp() {
		// No resend interval; bRepeat keeps its default of false.
		intervalMill = 0L;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("pk_ai_device", pk_ai_device);
			json.put("running_state", running_state);
			json.put("type", type);
			json.put("plat", plat);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getName() {
		// The name includes the device key, e.g. "n_ai_device_cmd#d7", and FactoryPack maps it to
		// PackDeviceControlDown by the prefix.
		return NAME + "#" + pk_ai_device;
	}

}
