/*
 * Parses the crop trace-deletion reply into the inherited status and msg and also into its own
 * result and message, reading the same JSON text twice.
 */
package com.solmevex.libagriculture.net.plant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除溯源结果：result 0 成功。与商品溯源同名（cs_trace_del），故继承其 status/msg
 */
public class DeleteTraceResponse extends com.solmevex.libagriculture.net.trace.DeleteTraceResponse {
    public String result = "";
    public String message = "";

    @Override
    public void fillData(String jsonStr) {
        // Runs first so status and msg are filled too; malformed JSON makes both parses fail and
        // print their stack traces.
        super.fillData(jsonStr);
        try {
            JSONObject obj = new JSONObject(jsonStr);
            result = obj.optString("result");
            message = obj.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
