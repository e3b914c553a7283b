/*
 * Fills list with one ProductInfo for each element of the reply's list array, clearing earlier
 * results first.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class ProductListResponse extends PcsPackDown {
    public List<ProductInfo> list = new ArrayList<>();

    @Override
    public void fillData(String jsonStr) {
        try {
            list.clear();
            JSONArray array = new JSONObject(jsonStr).optJSONArray("list");
            // A missing array gives an empty list; a non-object element throws and leaves only the
            // items before it.
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(ProductInfo.parse(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
