/*
 * Parses the goods trace list: fillData empties list, then adds one TraceItem per element of the
 * "list" array, copying type, desc and date.
 */
package com.solmevex.libagriculture.net.tracegoods;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品溯源记录列表：list [{type, desc, date}]
 */
public class TraceListResponse extends PcsPackDown {
    public List<TraceItem> list = new ArrayList<>();

    @Override
    public void fillData(String jsonStr) {
        try {
            // The list is cleared before parsing, so malformed JSON leaves it empty instead of
            // holding the previous page.
            list.clear();
            JSONArray array = new JSONObject(jsonStr).optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                TraceItem item = new TraceItem();
                // A non-object element throws here; items before it stay and the rest are skipped.
                item.type = array.getJSONObject(i).optString("type");
                item.desc = array.getJSONObject(i).optString("desc");
                item.date = array.getJSONObject(i).optString("date");
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
