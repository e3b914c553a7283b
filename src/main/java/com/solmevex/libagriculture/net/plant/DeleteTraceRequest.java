/*
 * Builds the body for deleting a crop trace record from traceId, plat, userId and type, under a
 * fixed name.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除溯源记录
 */
public class DeleteTraceRequest extends PcsPackUp {
    /**
     * Same value as the trace package's DeleteTraceRequest, which sends phase and value instead of
     * traceId and type.
     */
    public static final String NAME = "cs_trace_del";
    public String traceId = "";
    public String plat = "";
    public String userId = "";
    public String type = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("traceId", traceId);
            obj.put("plat", plat);
            obj.put("userId", userId);
            obj.put("type", type);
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
