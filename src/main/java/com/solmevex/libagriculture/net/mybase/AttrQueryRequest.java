/*
 * Request body for the tea attribute dictionary, sending only plat under the fixed name
 * cs_tea_attr_query.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 茶叶属性（外形、香气……）字典
 */
public class AttrQueryRequest extends PcsPackUp {
    public static final String NAME = "cs_tea_attr_query";
    public String plat = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            // plat is the only key, and an empty value is still sent.
            obj.put("plat", plat);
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
