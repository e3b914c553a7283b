/*
 * Builds a greenhouse detail request from pk_base, pk_greenhouse and plat.
 */
package com.solmevex.libagriculture.net.home;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个大棚详情数据
 */
public class PackSingleHouseUp extends PcsPackUp {


    public final static String NAME = "n_o_greenhouse_query";
    public String pk_base;
    public String pk_greenhouse;


    /**
     * pad版传“pad”
     * 手机版传“mobile”
     */
    public String plat;

    public PackSingleHouseUp() {
        intervalMill = 0;
    }

    @Override
    public String getName() {
        // All three fields go into the name, joined by "#". For example, "b1", "g2" and "pad" give
        // "n_o_greenhouse_query#b1#g2#pad". plat has no default here, so an unset plat appears in
        // the name as "null".
        return NAME + "#" + pk_base + "#" + pk_greenhouse + "#" + plat;
    }

    @Override
    public JSONObject toJSONObject() {

        JSONObject root = new JSONObject();
        try {
            root.put("pk_base", pk_base);
            root.put("pk_greenhouse", pk_greenhouse);
            root.put("plat", plat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }
}
