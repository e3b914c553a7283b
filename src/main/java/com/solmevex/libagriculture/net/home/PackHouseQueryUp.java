/*
 * Builds a query body with a single key: toJSONObject puts pk_base into a one-field JSON object,
 * and getName joins NAME and pk_base with "#".
 */
package com.solmevex.libagriculture.net.home;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大棚实时数据查询
 */
public class PackHouseQueryUp extends PcsPackUp {


    public final static String NAME = "n_greenhouse_query";
    public String pk_base;

    public PackHouseQueryUp() {
        intervalMill = 0;
    }

    @Override
    public String getName() {
        // Example: pk_base "b1" gives "n_greenhouse_query#b1", and a null pk_base gives
        // "n_greenhouse_query#null".
        return NAME + "#" + pk_base;
    }

    @Override
    public JSONObject toJSONObject() {

        JSONObject root = new JSONObject();
        try {
            root.put("pk_base", pk_base);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }
}
