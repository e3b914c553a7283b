/*
 * Builds one page of the goods trace query: plat, page, pageSize and goodsId go into the body, and
 * getName encodes the goods and the page.
 */
package com.solmevex.libagriculture.net.tracegoods;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品溯源记录列表（分页，page 从 1 起）
 */
public class TraceListRequest extends PcsPackUp {
    public static final String NAME = "cs_trace_goods_query";
    public String plat = "";
    /**
     * Sent as a JSON number; pageSize next to it is sent as a string.
     */
    public int page = 1;
    public String pageSize = "";
    public String goodsId = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("plat", plat);
            obj.put("page", page);
            obj.put("pageSize", pageSize);
            obj.put("goodsId", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * E.g. goodsId "g5" with page 2 gives "cs_trace_goods_query#g5_2"; plat and pageSize are not
     * included.
     */
    @Override
    public String getName() {
        return NAME + "#" + goodsId + "_" + page;
    }
}
