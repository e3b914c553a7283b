/*
 * Parses a reply that holds a time string and an "infos" array of name, value and unit entries.
 * The results go into the public fields time and listInfo, which a caller reads once fillData
 * returns.
 */
package com.solmevex.libagriculture.net.home;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大棚外设实时数据包
 */
public class PackRealTimeOutDown extends PcsPackDown {

    public String time = "";// 系统时间
    public List<ItemTimeOut> listInfo = new ArrayList<ItemTimeOut>();

    @Override
    public void fillData(String lowerData) {
        // The list is cleared first, so each call replaces earlier entries. time is not reset, so
        // empty input leaves the previous time in place.
        listInfo.clear();
        if (TextUtils.isEmpty(lowerData)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(lowerData);
            time = root.optString("time");
            JSONArray array = root.optJSONArray("infos");
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                ItemTimeOut info = new ItemTimeOut();
                // getJSONObject throws for an element that is not an object. That ends the loop in
                // the catch block and keeps the entries already added.
                JSONObject item = array.getJSONObject(i);

                // optString yields "" for any missing key.
                info.field_name = item.optString("field_name");
                info.field_val = item.optString("field_val");
                info.unit = item.optString("unit");
                listInfo.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 实时数据
     *
     */
    public class ItemTimeOut {

        public String field_name;// 指标名
        public String field_val;// 指标值
        public String unit;// 单位
    }
}
