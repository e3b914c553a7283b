package com.solmevex.libagriculture.net.trace;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 溯源类型字典：list [{id, name}]
 */
public class TraceRecordListResponse extends PcsPackDown {
    public List<SeasonItem> list = new ArrayList<>();

    @Override
    public void fillData(String jsonStr) {
        try {
            list.clear();
            JSONArray array = new JSONObject(jsonStr).optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                SeasonItem item = new SeasonItem();
                item.id = array.getJSONObject(i).optString("id");
                item.name = array.getJSONObject(i).optString("name");
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
