/*
 * Parses a two-level response of bases and their greenhouses. Each "infos" element becomes an
 * ItemBase, and each element of its "gree" array becomes an ItemHouse in that base's list. Every
 * house also copies its base's pk_base, so it can be traced to its base without the parent object.
 * baseList is cleared first, so each call replaces the previous result.
 */
package com.solmevex.libagriculture.net.home;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackBaseGreenHouseQueryDown extends PcsPackDown {

    public List<ItemBase> baseList = new ArrayList<>();

    @Override
    public void fillData(String data) {
        // Clearing before the empty check means empty input leaves baseList empty.
        baseList.clear();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(data);
            //基地信息数组
            JSONArray infos = jo.optJSONArray("infos");
            // A missing "infos" array makes this loop run zero times.
            for (int i = 0; infos != null && i < infos.length(); i++) {
                JSONObject jo1 = infos.getJSONObject(i);
                ItemBase itemBase = new ItemBase();
                //基地ID
                itemBase.pk_base = jo1.optString("pk_base");
                //基地名称
                itemBase.base_name = jo1.optString("base_name");
                //大棚数组
                JSONArray greArray = jo1.optJSONArray("gree");
                // A missing "gree" array gives the base an empty house list instead of an
                // exception.
                for (int j = 0; greArray != null && j < greArray.length(); j++) {
                    JSONObject jo2 = greArray.getJSONObject(j);
                    ItemHouse itemHouse = new ItemHouse();
                    //大棚id
                    itemHouse.pk_greenhouse = jo2.optString("pk_greenhouse");
                    //大棚名称
                    itemHouse.greenhouse_name = jo2.optString("greenhouse_name");
                    //提供的计算结果集seq
                    itemHouse.seq = jo2.optString("seq");
                    // Copies the base id read just above into the house, so houses from different
                    // bases stay distinguishable.
                    itemHouse.pk_base = itemBase.pk_base;
                    itemBase.itemHouseList.add(itemHouse);
                }
                // The base is added only after all its houses are parsed, so a JSONException
                // inside the house loop drops that whole base as well as all later ones.
                baseList.add(itemBase);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class whose string fields start empty and whose house list is never null.
     */
    public class ItemBase {
        /**
         * 基地主键
         **/
        public String pk_base = "";

        /**
         * 基地名称
         **/
        public String base_name = "";

        public List<ItemHouse> itemHouseList = new ArrayList<>();
    }

    /**
     * Inner class; seq has no default and stays null until fillData assigns it.
     */
    public class ItemHouse {
        /**
         * 大棚id
         **/
        public String pk_greenhouse = "";

        /**
         * 大棚名称
         **/
        public String greenhouse_name = "";

        /**
         * 提供的计算结果集seq
         **/
        public String seq;

        /**
         * 基地id
         **/
        public String pk_base = "";
    }
}
