/*
 * Builds the trace-stage dictionary query from plat and type; the trace package's CropTypeRequest
 * extends this class without changes.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 溯源环节字典，type 为 CROP_1（春茶）、CROP_2（冬茶）
 */
public class CropTypeRequest extends PcsPackUp {
    public static final String NAME = "cs_trace_type";
    public String plat = "";
    public String type = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("plat", plat);
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Only type is appended, e.g. type "CROP_1" gives "cs_trace_type#CROP_1"; requests that differ
     * only in plat share a name.
     */
    @Override
    public String getName() {
        return NAME + "#" + type;
    }
}
