/*
 * Builds the request that uploads one greenhouse operation record, sending greenhouse, base,
 * platform, time, content and recorder as strings.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作记录上传上拉组包
 * 
 */
public class PackRecordUploadUp extends PcsPackUp {

	/** 名称 */
	public final static String NAME = "n_grerecord_oper";
	
	/**
	 * All six fields go into the request under their own names and default to empty strings.
	 */
	public String pk_greenhouse = "";
	public String pk_base = "";
	public String plat = "";
	public String time = "";
	public String content = "";
	public String recorder = "";

	public PackRecordUploadUp() {
		// 不做定时限制
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("pk_greenhouse", pk_greenhouse);
			obj.put("pk_base", pk_base);
			obj.put("plat", plat);
			obj.put("time", time);
			obj.put("content", content);
			obj.put("recorder", recorder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String getName() {
		// The name is fixed, so it is the same for every record uploaded.
		return NAME;
	}
}
