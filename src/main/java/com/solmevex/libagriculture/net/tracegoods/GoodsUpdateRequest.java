/*
 * Builds the body for adding a goods trace entry: nine strings declared on one line are written by
 * a single put chain, each under its own field name, and getName returns the fixed NAME.
 */
package com.solmevex.libagriculture.net.tracegoods;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品溯源新增：type 为溯源类型 id，name 为记录内容
 */
public class GoodsUpdateRequest extends PcsPackUp {
    public static final String NAME = "cs_trace_goods_addup";
    /**
     * All nine start as "", so any left unset still appear in the body as empty strings.
     */
    public String num = "", price = "", pz = "", lh = "", name = "", type = "", userId = "", plat = "", goodsId = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("num", num).put("price", price).put("pz", pz).put("lh", lh).put("name", name)
                    .put("type", type).put("userId", userId).put("plat", plat).put("goodsId", goodsId);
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
