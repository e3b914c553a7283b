/*
 * Stores the select reply's result as a string, read with optString so a missing key gives an
 * empty string; invalid JSON leaves the previous value.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择区块茶园的答复（界面不读，数据层要有包可存）
 */
public class HouseSelectResponse extends PcsPackDown {
    public String result = "";

    @Override
    public void fillData(String jsonStr) {
        try {
            result = new JSONObject(jsonStr).optString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
