/*
 * Request pack for a user's consultation list, sending plat, user ID and page size.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家咨询列表查询上行发包
 */
public class PackConsultListQueryUp extends PcsPackUp {

	public static final String NAME = "n_consultation_list";

	/** 平台 */
	public String plat = "";

	/** 用户id */
	public String pk_user = "";

	/** 当前第几页 */
	public int currentpage;

	/** 每页数据条数 */
	public int pagesize;

	public PackConsultListQueryUp() {
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json_up = new JSONObject();
		try {
			json_up.put("plat", plat);
			// pk_user and plat default to "", so their keys are present unless set to null.
			json_up.put("pk_user", pk_user);
			// 页码固定发送第1页
			json_up.put("currentpage", 1);
			// pagesize is an int with no initializer, so it is sent as 0 unless set.
			json_up.put("pagesize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_up;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
