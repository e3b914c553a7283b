/*
 * Requests the tea-garden crop list under the fixed name cs_plant_crop; the body is an empty JSON
 * object because no parameters are sent.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONObject;

/**
 * 茶园作物列表
 */
public class CropListRequest extends PcsPackUp {
    public static final String NAME = "cs_plant_crop";

    @Override
    public JSONObject toJSONObject() {
        return new JSONObject();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
