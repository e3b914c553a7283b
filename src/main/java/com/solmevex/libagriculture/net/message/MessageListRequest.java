/*
 * Request body for one page of messages, with page and count sent as strings that default to "1"
 * and "20".
 */
package com.solmevex.libagriculture.net.message;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息列表 上行包；名称带页码，各页分开缓存
 */
public class MessageListRequest extends PcsPackUp {

	public static final String NAME = "n_message_list";

	public String userId = "";
	public String page = "1";
	public String count = "20";

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("page", page);
			json.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getName() {
		// For page "2" this gives "n_message_list#2", so each page has its own name.
		return NAME + "#" + page;
	}
}
