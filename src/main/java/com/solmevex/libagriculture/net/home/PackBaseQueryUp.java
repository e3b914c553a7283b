/*
 * Builds the "n_base_query" request for one user, sending pk_user and plat; the user id is part of
 * the request name.
 */
package com.solmevex.libagriculture.net.home;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取基地信息
 */
public class PackBaseQueryUp extends PcsPackUp {

    /** 协议名 **/
    public static final String NAME = "n_base_query";

    /** plat 平台 **/
    public String plat = "";

    /** pk_user 用户id **/
    public String pk_user;

    public PackBaseQueryUp() {
        super();

        // The interval is zero.
        this.intervalMill = 1 * 0;
    }

    @Override
    public String getName() {
        // For example, pk_user "u1" gives "n_base_query#u1"; a null pk_user gives
        // "n_base_query#null".
        return NAME + "#" + pk_user;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("pk_user", pk_user);
            jo.put("plat", plat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
