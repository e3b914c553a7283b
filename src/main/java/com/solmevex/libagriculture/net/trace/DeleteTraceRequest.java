/*
 * Builds the body for deleting a goods trace record from phase, plat, userId and value.
 */
package com.solmevex.libagriculture.net.trace;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除溯源记录
 */
public class DeleteTraceRequest extends PcsPackUp {
    /**
     * Shares this name with the plant package's DeleteTraceRequest; the two send different body
     * keys under the same name.
     */
    public static final String NAME = "cs_trace_del";
    public String phase = "";
    public String plat = "";
    public String userId = "";
    public String value = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("phase", phase);
            obj.put("plat", plat);
            obj.put("userId", userId);
            obj.put("value", value);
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
