/*
 * Turns the crop-list reply into CropInfo objects and replaces the list's contents on each
 * fillData call.
 */
package com.solmevex.libagriculture.net.crop;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 大棚作物列表
 */
public class CropListResponse extends PcsPackDown {
    public List<CropInfo> cropList = new ArrayList<CropInfo>();

    @Override
    public void fillData(String jsonStr) {
        try {
            // Clearing first means a reply that is not JSON, or has no cropList array, leaves an
            // empty list instead of the previous results.
            cropList.clear();
            JSONArray array = new JSONObject(jsonStr).optJSONArray("cropList");
            // If an element is not an object, getJSONObject throws and the list keeps only the
            // elements before it.
            for (int i = 0; array != null && i < array.length(); i++) {
                cropList.add(CropInfo.parse(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
