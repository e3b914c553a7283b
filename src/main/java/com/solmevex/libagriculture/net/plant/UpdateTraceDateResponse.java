/*
 * Parses the reply to a period-date correction, copying "result" and "message" from the JSON text.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物候期日期修正结果：result 0 成功
 */
public class UpdateTraceDateResponse extends PcsPackDown {
    public String result = "";
    public String message = "";

    @Override
    public void fillData(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // Success is "0" as text; an absent key gives "", and malformed JSON leaves both
            // fields unchanged.
            result = obj.optString("result");
            message = obj.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
