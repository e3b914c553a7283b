/*
 * Builds a query body from pk_base, pk_greenhouse and plat, and names the request after the first
 * two only.
 */
package com.solmevex.libagriculture.net.home;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大棚外设图形数据查询
 */
public class PackRealTimeOutDrawUp extends PcsPackUp {


    public final static String NAME = "n_greenhouse_out_device_query";
    public String pk_base;
    public String pk_greenhouse;


    /**
     * pad版传“pad”
     * 手机版传“mobile”
     */
    public String plat = "";

    public PackRealTimeOutDrawUp() {
        intervalMill = 0;
    }

    @Override
    public String getName() {
        // Example: pk_base "b1" and pk_greenhouse "g2" give "n_greenhouse_out_device_query#b1_g2".
        // plat is left out, so two requests that differ only in plat share one name.
        return NAME + "#" + pk_base + "_" + pk_greenhouse;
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
