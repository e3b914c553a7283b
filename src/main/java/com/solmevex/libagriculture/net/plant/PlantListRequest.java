/*
 * Builds the crop catalogue query, whose body holds only plat; getName returns the fixed NAME, so
 * every instance reports the same name.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作物类型、种类、品种
 */
public class PlantListRequest extends PcsPackUp {
    public static final String NAME = "n_plant_query";
    public String plat = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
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
