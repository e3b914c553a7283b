/*
 * Builds a paged query for greenhouse operation records, filtered by greenhouse, base and
 * platform, with page number and page size sent as strings.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 温室记录查询上拉组包
 * 
 */
public class PackRecordSearchUp extends PcsPackUp {

	/** 名称 */
	public final static String NAME = "n_grerecord_oper_query";
	/** 温室主键 */
	public String pk_greenhouse = "";
	/** base主键 */
	public String pk_base = "";
	/** 平台 */
	public String plat = "";

	/**
	 * Both paging values are sent as text exactly as set, and the code does no numeric check on
	 * them.
	 */
	public String currentpage = "";
	public String pagesize = "";

	public PackRecordSearchUp() {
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
			obj.put("currentpage", currentpage);
			obj.put("pagesize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String getName() {
		// For example, plat "1", pk_base "b2" and pk_greenhouse "g3" give
		// n_grerecord_oper_query#1_b2_g3. The page fields are not part of the name.
		return NAME + "#" + plat + "_" + pk_base + "_" + pk_greenhouse;

	}
}
