/*
 * Parses a reply for a device field. sysdate is read from the top level, and each "infos" entry
 * becomes an ItemFiled with state, value, over value and monitor date, collected in filedsList.
 */
package com.solmevex.libagriculture.net.monitor;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备指标实时数据查询
 */
public class PackDeviceFieldQueryDown extends PcsPackDown {

    public String sysdate;
    public List<ItemFiled> filedsList = new ArrayList<>();


    @Override
    public void fillData(String lowerData) {

        // The list is cleared before the empty check, so empty input leaves no entries. sysdate
        // keeps its previous value, which is null before the first parse.
        filedsList.clear();
        if (TextUtils.isEmpty(lowerData)){
            return;
        }
        try {
            JSONObject root = new JSONObject(lowerData);

            sysdate = root.optString("sysdate");
            JSONArray array = root.optJSONArray("infos");
            if (array == null) {
                return;
            }

            for (int i = 0; i < array.length(); i++) {
                ItemFiled item = new ItemFiled();
                // An element that is not an object throws here, and the catch keeps only the
                // entries before it.
                JSONObject object = array.getJSONObject(i);

                item.data_state = object.optString("data_state");
                item.field_value = object.optString("field_value");
                item.over_value = object.optString("over_value");
                item.monitor_date = object.optString("monitor_date");

                filedsList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All four fields hold the strings exactly as sent, and optString gives "" for any missing
     * key.
     */
    public class ItemFiled {
        public String data_state;
        public String field_value;
        public String over_value;
        public String monitor_date;
    }
}
