/*
 * Reads the "pid" value from an init reply into pid.
 */
package com.solmevex.libagriculture.net.init;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化接受数据包
 */
public class PackInitDown extends PcsPackDown {

    public String pid = "";

    @Override
    public void fillData(String lowerData) {
        if (TextUtils.isEmpty(lowerData)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(lowerData);
            // getString throws when "pid" is absent. The catch then leaves pid at its prior value,
            // which is "" before any parse has succeeded.
            pid = root.getString("pid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
