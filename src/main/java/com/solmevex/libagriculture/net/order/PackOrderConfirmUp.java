/*
 * Builds the body for confirming an order: the four public strings go into one JSON object through
 * chained put calls, and getName returns the fixed NAME.
 */
package com.solmevex.libagriculture.net.order;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单（进入下一状态）
 */
public class PackOrderConfirmUp extends PcsPackUp {
    public static final String NAME = "cs_order_confirm";
    public String orderId = "";
    public String userId = "";
    public String plat = "";
    public String message = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            // put returns the same object, so one chain fills all four keys; unset fields are
            // still sent, as "".
            obj.put("orderId", orderId).put("userId", userId).put("plat", plat).put("message", message);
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
