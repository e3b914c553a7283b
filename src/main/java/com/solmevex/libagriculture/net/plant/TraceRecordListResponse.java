/*
 * Parses the trace-stage dictionary: fillData empties list, then adds one SeasonItem per element
 * of the "list" array.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 溯源环节字典
 */
public class TraceRecordListResponse extends PcsPackDown {
    public List<SeasonItem> list = new ArrayList<SeasonItem>();

    @Override
    public void fillData(String jsonStr) {
        try {
            // The list is cleared before parsing, so a malformed reply leaves it empty.
            list.clear();
            JSONArray array = new JSONObject(jsonStr).optJSONArray("list");
            // A missing "list" key makes array null, so the loop ends at once.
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
