/*
 * Request body for selecting a tea-garden block, sending plat and houseId.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择区块茶园
 */
public class HouseSelectRequest extends PcsPackUp {
    public static final String NAME = "cs_house_select";
    public String plat = "";
    public String houseId = "";

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("plat", plat);
            obj.put("houseId", houseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String getName() {
        // The name carries houseId, so houseId "12" gives "cs_house_select#12" and each block gets
        // its own name; an empty id gives "cs_house_select#".
        return NAME + "#" + houseId;
    }
}
