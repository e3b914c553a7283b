/*
 * Parses a device command reply, setting isSucc when rcode is exactly "0" and copying rdesc into
 * msg.
 */
package com.solmevex.libagriculture.net;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 设备启闭Down包
 * 
 * */
public class PackDeviceControlDown extends PcsPackDown {

	public boolean isSucc = false;
	public String msg = "";

	@Override
	public void fillData(String data) {
		try {
			JSONObject json = new JSONObject(data);
			String rcode = json.getString("rcode");
			// 成功rcode=0
			if ("0".equals(rcode)) {
				isSucc = true;
			} else {
				isSucc = false;
			}
			// Read after rcode, so when rdesc is missing, isSucc is already set but msg keeps its
			// earlier value.
			msg = json.getString("rdesc");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
