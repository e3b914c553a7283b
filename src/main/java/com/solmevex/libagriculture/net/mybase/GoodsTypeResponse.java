/*
 * Reads four dictionary arrays from the reply, each through ProductType.parseList.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品品种（字典）：品种列表（goodsTypes、list、varietyList 同为品种）与火候列表
 */
public class GoodsTypeResponse extends PcsPackDown {
    public List<ProductType> goodsTypes = new ArrayList<>();
    public List<ProductType> list = new ArrayList<>();
    public List<ProductType> varietyList = new ArrayList<>();
    public List<ProductType> fireList = new ArrayList<>();

    @Override
    public void fillData(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // Each list is replaced by a new one rather than cleared, so a list a caller took
            // earlier keeps its old entries. A missing array gives an empty list, and invalid JSON
            // leaves all four lists unchanged.
            goodsTypes = ProductType.parseList(obj.optJSONArray("goodsTypes"));
            list = ProductType.parseList(obj.optJSONArray("list"));
            varietyList = ProductType.parseList(obj.optJSONArray("varietyList"));
            fireList = ProductType.parseList(obj.optJSONArray("fireList"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
