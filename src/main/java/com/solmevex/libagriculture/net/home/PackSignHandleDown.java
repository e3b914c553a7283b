/*
 * Reads a result code and a description from a reply into rcode and rdesc.
 */
package com.solmevex.libagriculture.net.home;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备操作结果
 */
public class PackSignHandleDown extends PcsPackDown {

    public String rcode;
    public String rdesc;


    @Override
    public void fillData(String lowerData) {
        // Neither field is reset here. Empty input or a parse failure leaves the values from an
        // earlier call, or null before any call has succeeded.
        if (TextUtils.isEmpty(lowerData)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(lowerData);

            rcode = root.optString("rcode");
            rdesc = root.optString("rdesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
