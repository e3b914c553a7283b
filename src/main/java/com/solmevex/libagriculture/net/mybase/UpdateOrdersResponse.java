/*
 * Parses the stock-update reply: fillData copies "status" and "msg" from the JSON text into public
 * fields for the caller to read.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改库存结果：status 0 成功
 */
public class UpdateOrdersResponse extends PcsPackDown {
    public String status = "";
    public String msg = "";

    @Override
    public void fillData(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // Success is the string "0"; an absent key gives "", and malformed JSON leaves both
            // fields as they were.
            status = obj.optString("status");
            msg = obj.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
