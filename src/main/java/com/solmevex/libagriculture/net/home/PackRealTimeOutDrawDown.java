/*
 * Turns the "infos" array of a reply into RealTimeInfo entries holding name, id and type, and
 * refills listInfo on every fillData call.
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
 * 大棚外设图形数据包
 */
public class PackRealTimeOutDrawDown extends PcsPackDown {

    public List<RealTimeInfo> listInfo = new ArrayList<RealTimeInfo>();

    @Override
    public void fillData(String lowerData) {
        // Clearing happens before the empty check. Empty input, or an "infos" that is missing or
        // not an array, therefore leaves listInfo empty rather than holding entries from an
        // earlier call.
        listInfo.clear();
        if (TextUtils.isEmpty(lowerData)){
            return;
        }
        try {
            JSONObject root = new JSONObject(lowerData);
            JSONArray array = root.optJSONArray("infos");

            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                RealTimeInfo info = new RealTimeInfo();
                // An element that is not an object throws here, and the catch keeps the entries
                // parsed before it and drops the rest. Missing keys read as "" through optString.
                JSONObject item = array.getJSONObject(i);

                info.name = item.optString("name");
                info.pk_id = item.optString("pk_id");
                info.type = item.optString("type");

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
    public class RealTimeInfo {

        public String name;// 外设名称
        public String pk_id;// 外设id
        public String type;// 外设类型
    }
}
