/*
 * Builds the request body for a stock update: the caller fills ids and stocks, then toJSONObject
 * sends both strings unchanged under the fixed NAME.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改库存：ids 与 stocks 为逗号分隔、一一对应
 */
public class UpdateOrdersRequest extends PcsPackUp {
    public static final String NAME = "cs_update_orders";
    /**
     * Paired by position with stocks, e.g. ids "11,12" with stocks "5,0" gives 11 the stock 5 and
     * 12 the stock 0; the caller keeps both lists the same length.
     */
    public String ids = "";
    public String stocks = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ids", ids);
            obj.put("stocks", stocks);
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
