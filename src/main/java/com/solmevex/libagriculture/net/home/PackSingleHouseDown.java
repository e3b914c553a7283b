/*
 * Parses the detail reply for one greenhouse. Seven top-level strings go into matching public
 * fields, and each entry of the "crops" array becomes an ItemBotany in listBotany. fillData never
 * touches isSelect, so its value survives every refill.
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
 * 单个大棚详情数据包
 */
public class PackSingleHouseDown extends PcsPackDown {

    /**
     * These fields start as "". Only listBotany is cleared before the empty check, so these keep
     * their last parsed values when a later call gets empty input.
     */
    public String pk_greenhouse = "";
    public String greenhouse_name = "";
    public String seq = "";
    public String forecast = "";
    public String eff_time_begin = "";
    public String eff_day = "";
    public String suggestion = "";
    public boolean isSelect = false;

    public List<ItemBotany> listBotany = new ArrayList<ItemBotany>();

    @Override
    public void fillData(String lowerData) {

        listBotany.clear();
        if (TextUtils.isEmpty(lowerData)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(lowerData);

            // optString returns "" for any missing key. A partial reply therefore blanks the
            // absent fields rather than keeping their old values.
            pk_greenhouse = root.optString("pk_greenhouse");
            greenhouse_name = root.optString("greenhouse_name");
            seq = root.optString("seq");
            forecast = root.optString("forecast");
            eff_time_begin = root.optString("eff_time_begin");
            eff_day = root.optString("eff_day");
            suggestion = root.optString("suggestion");

            // If "crops" is missing or not an array, listBotany stays empty while the fields above
            // are already filled.
            JSONArray array = root.optJSONArray("crops");
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                // Eight string fields are read from each crop object with optString.
                JSONObject item = array.optJSONObject(i);

                ItemBotany itemBotany = new ItemBotany();
                itemBotany.crop_name = item.optString("crop_name");
                itemBotany.crop_url = item.optString("crop_url");
                itemBotany.plant_date = item.optString("plant_date");
                itemBotany.plant_area = item.optString("plant_area");
                itemBotany.growth_cycle = item.optString("growth_cycle");
                itemBotany.type_name = item.optString("type_name");
                itemBotany.harvest_date = item.optString("harvest_date");
                itemBotany.phenology_name = item.optString("phenology_name");
                listBotany.add(itemBotany);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
