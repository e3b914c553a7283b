/*
 * Builds the body for changing a crop's planted area from area, cropId and plat, sent under a
 * fixed name.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改种植面积
 */
public class UpdateAreaRequest extends PcsPackUp {
    public static final String NAME = "n_plant_crop_area";
    /**
     * A value such as "3.5" is passed through as text; no number check happens here.
     */
    public String area = "";
    public String cropId = "";
    public String plat = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("area", area);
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
