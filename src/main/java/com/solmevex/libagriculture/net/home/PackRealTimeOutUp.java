/*
 * Builds a query body for one device from pk_id, type and plat.
 */
package com.solmevex.libagriculture.net.home;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外设图形实时数据查询
 */
public class PackRealTimeOutUp extends PcsPackUp {


    public final static String NAME = "n_out_device_info_query";
    public String pk_id;


    /**
     * 外设设备类型
     */
    public String type;


    /**
     * pad版传“pad”
     * 手机版传“mobile”
     */
    public String plat = "";

    public PackRealTimeOutUp() {
        intervalMill = 0;
    }

    @Override
    public String getName() {
        // The name puts type before pk_id, which is the reverse of the body order. For example,
        // type "t" and pk_id "7" give "n_out_device_info_query#t_7". plat plays no part in the
        // name.
        return NAME + "#" + type + "_" + pk_id;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject root = new JSONObject();
        try {
            root.put("pk_id", pk_id);
            root.put("type", type);
            root.put("plat", plat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }
}
