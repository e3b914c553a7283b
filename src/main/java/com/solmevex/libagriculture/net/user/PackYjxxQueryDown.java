/*
 * Parses the warning-information reply into yjxxList: fillData reads the yjxxList array and turns
 * each element's id, content and content_ico into one YjxxInfo, in array order.
 */
package com.solmevex.libagriculture.net.user;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预警信息查询 下行包：{"yjxxList":[{"id","content","content_ico"}]}
 */
public class PackYjxxQueryDown extends PcsPackDown {

	public List<YjxxInfo> yjxxList = new ArrayList<YjxxInfo>();

	@Override
	public void fillData(String data) {
		// Empty data returns before the clear below, so the list from the previous fill is kept.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			// Clearing first makes each fill replace the list. Malformed JSON leaves it empty, a
			// missing array leaves it empty, and a bad element stops the loop with the earlier
			// rows kept.
			yjxxList.clear();
			JSONObject json = new JSONObject(data);
			JSONArray array = json.optJSONArray("yjxxList");
			if (array == null) {
				return;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				YjxxInfo info = new YjxxInfo();
				// optString gives an empty string for a missing field.
				info.id = jo.optString("id");
				info.content = jo.optString("content");
				info.content_ico = jo.optString("content_ico");
				yjxxList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
