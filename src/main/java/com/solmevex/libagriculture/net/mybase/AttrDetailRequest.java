/*
 * Request body asking which tea attribute values a goods item already has, sent with goodsCode
 * under the fixed name cs_goods_attr_query.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品已选的茶叶属性
 */
public class AttrDetailRequest extends PcsPackUp {
    public static final String NAME = "cs_goods_attr_query";
    public String goodsCode = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            // An empty goodsCode is still sent, as an empty string.
            obj.put("goodsCode", goodsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
