/*
 * Parses a base list: each "infos" element becomes a BaseInfo holding its id, name, description
 * and four levels of place name. baseInfoList is cleared first, so each call replaces the previous
 * result, and empty input or a missing array leaves it empty.
 */
package com.solmevex.libagriculture.net.home;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackBaseQueryDown extends PcsPackDown {

    public List<BaseInfo> baseInfoList = new ArrayList<>();

    @Override
    public void fillData(String data) {
        // Clearing before any return is what keeps the list empty on empty input.
        baseInfoList.clear();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(data);
            JSONArray infos = jo.optJSONArray("infos");
            // A missing or non-array "infos" returns with the list already cleared.
            if (infos == null) {
                return;
            }
            for (int i = 0; i < infos.length(); i++) {
                // A non-object element throws here, and the catch keeps only the bases read before
                // it.
                JSONObject jo2 = infos.getJSONObject(i);
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.pk_base = jo2.optString("pk_base");
                baseInfo.base_name = jo2.optString("base_name");
                baseInfo.base_desc = jo2.optString("base_desc");
                baseInfo.province = jo2.optString("province");
                baseInfo.city = jo2.optString("city");
                baseInfo.county = jo2.optString("county");
                baseInfo.town = jo2.optString("town");
                baseInfoList.add(baseInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class; every field stays null until fillData assigns it, and optString then gives an
     * empty string for a missing key.
     */
    public class BaseInfo{
        /** 基地主键pk_base  **/
        public String pk_base;
        /** 基地名称  **/
        public String base_name;
        /** 基地描述  **/
        public String base_desc;
        /** 省  **/
        public String province;
        /** 市  **/
        public String city;
        /** 县  **/
        public String county;
        /** 乡镇  **/
        public String town;
    }
}
