/*
 * Builds an init request body from six device and version strings, each of which defaults to "".
 */
package com.solmevex.libagriculture.net.init;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化上传数据包
 */
public class PackInitUp extends PcsPackUp {


    public final static String NAME = "n_init";


    /**
     * app版本
     */
    public String app = "";

    /**
     * 手机imei码
     */
    public String imei = "";

    /**
     * 服务器app版本
     */
    public String sv = "";

    /**
     * 手机型号
     */
    public String xh = "";

    /**
     * 系统版本
     */
    public String sys = "";

    /**
     * 手机卡
     */
    public String sim = "";

    public PackInitUp() {
        intervalMill = 0;
    }


    @Override
    public String getName() {
        // Only sv goes into the name; for example, sv "2" gives "n_init#2". Requests that differ
        // only in the other five fields share a name.
        return NAME + "#" + sv;
    }

    @Override
    public JSONObject toJSONObject() {

        JSONObject root = new JSONObject();
        try {
            // Each key is written from the field of the same name, and nothing here checks or
            // trims the values.
            root.put("app", app);
            root.put("imei", imei);
            root.put("sv", sv);
            root.put("xh", xh);
            root.put("sys", sys);
            root.put("sim", sim);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }
}
