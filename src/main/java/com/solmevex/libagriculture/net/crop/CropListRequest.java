/*
 * Request body for a greenhouse's crop list: baseId, houseId and plat are sent as strings under
 * the fixed name n_plant_crop_query.
 */
package com.solmevex.libagriculture.net.crop;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大棚作物列表
 */
public class CropListRequest extends PcsPackUp {
    public static final String NAME = "n_plant_crop_query";
    public String baseId = "";
    public String houseId = "";
    public String plat = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            // Empty fields are still sent, as empty strings, rather than being left out.
            obj.put("baseId", baseId);
            obj.put("houseId", houseId);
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
