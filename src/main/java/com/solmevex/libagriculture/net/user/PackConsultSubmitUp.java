/*
 * Request pack that posts a consultation question with user ID, type, consultation ID and plat.
 * Every field defaults to "", so all five keys are sent unless a field is set to null.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家咨询发布上行发包
 */
public class PackConsultSubmitUp extends PcsPackUp {

	public static final String NAME = "n_consultation_oper";


	/** 用户id */
	public String userID = "";

	/** 咨询标题 */
	public String question = "";

	/** 类型 */
	public String type = "";

	/** 咨询ID */
	public String pk_consultation = "";

	/** PLAT */
	public String plat = "";

	public PackConsultSubmitUp() {
		intervalMill = 0;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	@Override
	public JSONObject toJSONObject() {

		JSONObject json_up = new JSONObject();
		try {
			// The public userID field goes out under the key "pk_user"; setUserID and getUserID
			// read and write that same field.
			json_up.put("pk_user", userID);
			json_up.put("question", question);
			json_up.put("type", type);
			json_up.put("pk_consultation", pk_consultation);
			json_up.put("plat", plat);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json_up;
	}

	@Override
	public String toString() {
		// Lists four fields, one per line, for display or logging; plat is not included.
		String s = "";
		s += "userID = " + userID + "\n";
		s += "question = " + question + "\n";
		s += "type = " + type + "\n";
		s += "pk_consultation = " + pk_consultation;

		return s;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
