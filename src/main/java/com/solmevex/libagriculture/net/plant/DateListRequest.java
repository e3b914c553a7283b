/*
 * Builds the period-date query for one crop: houseId, cropId and plat go into the body, and
 * getName returns the fixed NAME whatever their values.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作物物候期日期
 */
public class DateListRequest extends PcsPackUp {
    public static final String NAME = "n_plant_crop_period";
    public String houseId = "";
    public String cropId = "";
    public String plat = "";

    /**
     * All three keys are written on every call, as "" when unset.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("houseId", houseId);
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
