/*
 * Parses the message-list reply into MessageItem objects, replacing the list's contents each time.
 */
package com.solmevex.libagriculture.net.message;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表 下行包：{"messageList":[{"id","title","content","time"}]}
 */
public class MessageListResponse extends PcsPackDown {

	public List<MessageItem> messageList = new ArrayList<MessageItem>();

	@Override
	public void fillData(String jsonStr) {
		// The clear runs before the try, so even a reply that fails to parse leaves an empty list.
		messageList.clear();
		try {
			// getJSONArray throws when messageList is absent or is not an array, which lands in
			// the catch with the list empty.
			JSONArray array = new JSONObject(jsonStr).getJSONArray("messageList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				MessageItem item = new MessageItem();
				item.id = jo.optString("id");
				item.title = jo.optString("title");
				item.content = jo.optString("content");
				item.time = jo.optString("time");
				messageList.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
