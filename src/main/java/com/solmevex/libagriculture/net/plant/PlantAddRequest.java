/*
 * Builds the body for adding a crop: variety, kind, house, area, sow date and plat go into the
 * JSON object as strings, and getName returns the fixed NAME.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加作物，sowDate 形如 2024-3-5
 */
public class PlantAddRequest extends PcsPackUp {
    public static final String NAME = "n_plant_crop_add";
    public String varietyCode = "";
    public String houseId = "";
    /**
     * Sent as a string, so a value such as "12.5" reaches the server unparsed.
     */
    public String area = "";
    /**
     * Sent as given; nothing here pads or validates the date.
     */
    public String sowDate = "";
    public String kindCode = "";
    public String plat = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("varietyCode", varietyCode);
            obj.put("houseId", houseId);
            obj.put("area", area);
            obj.put("sowDate", sowDate);
            obj.put("kindCode", kindCode);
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
