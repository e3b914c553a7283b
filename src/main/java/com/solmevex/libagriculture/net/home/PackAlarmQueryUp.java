/*
 * Builds the "n_device_alarm_query" request for one greenhouse, sending pk_greenhouse and plat.
 * The greenhouse id is part of the name, so each greenhouse's request has its own name.
 */
package com.solmevex.libagriculture.net.home;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备报警信息
 */
public class PackAlarmQueryUp extends PcsPackUp {

    /**
     * 协议名
     **/
    public static final String NAME = "n_device_alarm_query";

    /**
     * plat 平台
     **/
    public String plat = "";

    /**
     * pk_greenhouse 大棚id
     **/
    public String pk_greenhouse;

    public PackAlarmQueryUp() {
        super();

        // The interval is zero.
        this.intervalMill = 1 * 0;
    }

    @Override
    public String getName() {
        // For example, pk_greenhouse "12" gives "n_device_alarm_query#12"; a null id gives
        // "n_device_alarm_query#null".
        return NAME + "#" + pk_greenhouse;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();
        try {
            // A put failure is only logged, and the object is still returned.
            jo.put("pk_greenhouse", pk_greenhouse);
            jo.put("plat", plat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
