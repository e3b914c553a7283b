/*
 * Request body for one page of a crop's trace records, sent under the fixed name
 * cs_trace_crop_query.
 */
package com.solmevex.libagriculture.net.crop;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作物溯源记录，分页
 */
public class TraceListRequest extends PcsPackUp {
    public static final String NAME = "cs_trace_crop_query";
    public String plat = "";
    /**
     * page starts at 1 and is sent as a JSON number, while pageSize is sent as a string, so the
     * two have different types on the wire.
     */
    public int page = 1;
    public String pageSize = "";
    public String cropId = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("plat", plat);
            obj.put("page", page);
            obj.put("pageSize", pageSize);
            obj.put("cropId", cropId);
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
