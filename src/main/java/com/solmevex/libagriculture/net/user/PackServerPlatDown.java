/*
 * Parses the platform tree: each element of the outer "list" becomes a UserPlarfrom group with
 * name and ptype, and each element of its inner "list" becomes a UserPlatfromDown added to that
 * group's list.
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
 * 服务平台 下行包：
 * {"list":[{"name","ptype","list":[{"plat","plat_name","ptype","is_link"}]}]}
 */
public class PackServerPlatDown extends PcsPackDown {

	public List<UserPlarfrom> list = new ArrayList<UserPlarfrom>();

	@Override
	public void fillData(String data) {
		// Returns before clearing, so null or empty data keeps the groups from the previous fill.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			list.clear();
			JSONObject json = new JSONObject(data);
			JSONArray array = json.optJSONArray("list");
			// By this point list has already been cleared, so a reply without the array leaves it
			// empty.
			if (array == null) {
				return;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				UserPlarfrom group = new UserPlarfrom();
				group.name = jo.optString("name");
				group.ptype = jo.optString("ptype");
				JSONArray plats = jo.optJSONArray("list");
				// A group without an inner array is still added, with an empty list.
				for (int j = 0; plats != null && j < plats.length(); j++) {
					JSONObject jp = plats.getJSONObject(j);
					UserPlatfromDown plat = new UserPlatfromDown();
					plat.plat = jp.optString("plat");
					plat.plat_name = jp.optString("plat_name");
					plat.ptype = jp.optString("ptype");
					plat.is_link = jp.optString("is_link");
					group.list.add(plat);
				}
				list.add(group);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
