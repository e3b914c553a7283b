/*
 * Builds a query body for one field of one device from pk_device, field and plat.
 */
package com.solmevex.libagriculture.net.monitor;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备指标数据查询包
 */
public class PackDeviceFieldQueryUp extends PcsPackUp {


    public final static String NAME = "n_device_field_query";
    public String pk_device;
    public String field;

    /**
     * pad版传“pad”
     * 手机版传“mobile”
     */
    public String plat = "";

    public PackDeviceFieldQueryUp() {
        intervalMill = 0;
    }

    @Override
    public String getName() {
        // Example: pk_device "d1" and field "temp" give "n_device_field_query#d1_temp". plat is
        // not part of the name.
        return NAME + "#" + pk_device + "_" + field;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject root = new JSONObject();
        try {
            root.put("pk_device",pk_device);
            root.put("field",field);
            root.put("plat",plat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }
}
