/*
 * Builds the order-list query: toJSONObject sends the filter and paging fields, and getName folds
 * most of them into the name.
 */
package com.solmevex.libagriculture.net.order;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表（一个状态，分页，按关键字搜索）
 */
public class PackOrderListUp extends PcsPackUp {
    public static final String NAME = "cs_order_list";
    public String plat = "";
    public String areaId = "";
    public String pageSize = "";
    /**
     * Starts at 1 and is sent as a JSON number, while pageSize is sent as a string.
     */
    public int page = 1;
    public String keyword = "";
    public String type = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("plat", plat).put("areaId", areaId).put("pageSize", pageSize).put("page", page)
                    .put("keyword", keyword).put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Joins NAME with plat, areaId, type, page and keyword; e.g. "p1", "a2", "2", 3, "" gives
     * "cs_order_list#p1_a2_2_3_". pageSize is not part of it.
     */
    @Override
    public String getName() {
        return NAME + "#" + plat + "_" + areaId + "_" + type + "_" + page + "_" + keyword;
    }
}
