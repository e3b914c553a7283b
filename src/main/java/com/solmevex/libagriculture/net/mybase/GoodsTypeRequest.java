/*
 * Request body for the goods variety dictionary, sending plat under cs_goods_type;
 * DictionaryRequest extends this class without overriding anything, so it shares both the body and
 * the name.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品品种（字典）查询
 */
public class GoodsTypeRequest extends PcsPackUp {
    public static final String NAME = "cs_goods_type";
    public String plat = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("plat", plat);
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
