/*
 * Parses the crop-add reply, copying "result" and "msg" from the JSON text.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加作物结果：result 0 成功
 */
public class PlantAddResponse extends PcsPackDown {
    public String result = "";
    public String msg = "";

    @Override
    public void fillData(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            result = obj.optString("result");
            // This reply uses the key "msg", not "message" as the delete replies do.
            msg = obj.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
