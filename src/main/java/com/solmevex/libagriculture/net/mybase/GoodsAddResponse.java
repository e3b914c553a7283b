/*
 * Reads the add reply's result code as a string; when the reply is not valid JSON, it stays at its
 * previous value, which starts empty.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增商品结果：result 0 成功
 */
public class GoodsAddResponse extends PcsPackDown {
    public String result = "";

    @Override
    public void fillData(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            result = obj.optString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
