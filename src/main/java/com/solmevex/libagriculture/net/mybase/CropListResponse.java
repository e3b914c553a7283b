/*
 * Reads id and name from each element of the reply's list into CropItem objects, clearing the
 * previous result first.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 茶园作物列表
 */
public class CropListResponse extends PcsPackDown {
    public List<CropItem> list = new ArrayList<>();

    @Override
    public void fillData(String jsonStr) {
        try {
            list.clear();
            JSONArray array = new JSONObject(jsonStr).optJSONArray("list");
            // A missing list gives an empty result; if an element is not an object, the loop stops
            // there and the earlier items stay.
            for (int i = 0; array != null && i < array.length(); i++) {
                CropItem item = new CropItem();
                item.id = array.getJSONObject(i).optString("id");
                item.name = array.getJSONObject(i).optString("name");
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
