/*
 * Builds the "n_base_greenhouse_query" request with pk_user and plat. getName returns only the
 * protocol name, so requests for different users report the same name.
 */
package com.solmevex.libagriculture.net.home;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取基地大棚
 */
public class PackBaseGreenHouseQueryUp extends PcsPackUp {

    /**
     * 协议名
     **/
    public static final String NAME = "n_base_greenhouse_query";

    /**
     * plat 平台
     **/
    public String plat = "";

    /**
     * pk_user 用户id
     **/
    public String pk_user = "";


    public PackBaseGreenHouseQueryUp() {
        super();

        // The interval is zero.
        this.intervalMill = 1 * 0;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();
        try {
            // pk_user starts as an empty string, so an unset user id is sent as empty text, not
            // null.
            jo.put("pk_user", pk_user);
            jo.put("plat", plat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
