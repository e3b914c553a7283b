package com.solmevex.libagriculture.net.news;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上行发包，用于获取最新的标题
 */
public class PackNewsTitleUp extends PcsPackUp {

	public static final String NAME = "n_nq_xm_title";

	/** 当前第几页 */
	public String currentpage = "";

	/** 每页数据条数 */
	public String pagesize = "";
	/** PLAT */
	public String plat = "";

	/** 新闻栏目ID */
	public String xm_id = "";

	public PackNewsTitleUp() {
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {

		JSONObject json_up = new JSONObject();
		try {
			json_up.put("currentpage", currentpage);
			json_up.put("pagesize", pagesize);
			json_up.put("plat", plat);
			json_up.put("xm_id", xm_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json_up;
	}

	/**
	 * Adds xm_id to the name, so each column keeps its own reply. For example, "12" gives
	 * n_nq_xm_title#12.
	 */
	@Override
	public String getName() {
		return NAME + "#" + xm_id;
	}
}
