/*
 * Parses the reply to an order confirmation by copying the "result" string out of the JSON text in
 * one step.
 */
package com.solmevex.libagriculture.net.order;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单结果：result 0 成功
 */
public class PackOrderConfirmDown extends PcsPackDown {
    public String result = "";

    @Override
    public void fillData(String jsonStr) {
        try {
            // An absent key gives ""; malformed JSON throws before the assignment, so result keeps
            // its earlier value.
            result = new JSONObject(jsonStr).optString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
