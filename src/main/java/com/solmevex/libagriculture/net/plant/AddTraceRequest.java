/*
 * Builds a body of date, cropId and plat, sent under the same name as AddTraceRecordRequest but
 * without any record fields.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加某日的溯源记录
 */
public class AddTraceRequest extends PcsPackUp {
    public static final String NAME = "cs_trace_crop_addup";
    /**
     * Sent exactly as given; this class neither parses nor checks the date format.
     */
    public String date = "";
    public String cropId = "";
    public String plat = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("date", date);
            obj.put("cropId", cropId);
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
