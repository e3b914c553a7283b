/*
 * Request pack that asks for one consultation's content by its key, sent under "pk_consultation".
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询专家咨询内容的上行发包
 * 
 */
public class PackConsultQueryUp extends PcsPackUp {

	public static final String NAME = "n_consultation_info";
	/** 咨询主键 */
	private static final String CONSULT_ID = "pk_consultation";

	/**
	 * No default: if setConsultID is never called, the null value makes org.json's put remove the
	 * key, leaving an empty request object.
	 */
	private String consultID;

	public String getConsultID() {
		return consultID;
	}

	public void setConsultID(String consultID) {
		this.consultID = consultID;
	}

	public PackConsultQueryUp() {
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject js = new JSONObject();
		try {
			js.put(CONSULT_ID, consultID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
