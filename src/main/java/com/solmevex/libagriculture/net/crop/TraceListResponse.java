/*
 * Reads one page of trace records from the reply's list array into TraceItem objects, discarding
 * whatever the previous fillData call stored.
 */
package com.solmevex.libagriculture.net.crop;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 作物溯源记录（一页）
 */
public class TraceListResponse extends PcsPackDown {
    public List<TraceItem> list = new ArrayList<TraceItem>();

    @Override
    public void fillData(String jsonStr) {
        try {
            list.clear();
            JSONArray array = new JSONObject(jsonStr).optJSONArray("list");
            // A missing list gives an empty result. Each field falls back to an empty string when
            // its key is absent, and a non-object element stops the loop with the earlier items
            // kept.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TraceItem item = new TraceItem();
                item.id = obj.optString("id");
                item.title = obj.optString("title");
                item.description = obj.optString("description");
                item.date = obj.optString("date");
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
