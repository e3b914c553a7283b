/*
 * Request body for the goods list, sending plat and varietyId as strings.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表（一个品种，varietyId 为空时全部）
 */
public class ProductListRequest extends PcsPackUp {
    public static final String NAME = "cs_goods_list";
    public String plat = "";
    public String varietyId = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("plat", plat);
            obj.put("varietyId", varietyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String getName() {
        // The name joins plat and varietyId, so plat "p" with varietyId "" gives
        // "cs_goods_list#p_", and each platform and variety pair has its own name.
        return NAME + "#" + plat + "_" + varietyId;
    }
}
