/*
 * Builds the attribute dictionary as three nested levels, from groups to items to values. Each
 * level is read from an optional array, so a missing array just gives an empty level.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 茶叶属性字典：list [{name, items:[{values:[{id, name}]}]}]
 */
public class AttrQueryResponse extends PcsPackDown {
    public List<AttrGroup> list = new ArrayList<>();

    @Override
    public void fillData(String jsonStr) {
        try {
            // The whole dictionary is rebuilt from the reply on every call.
            list.clear();
            JSONArray groups = new JSONObject(jsonStr).optJSONArray("list");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                AttrGroup group = new AttrGroup();
                group.name = groups.getJSONObject(i).optString("name");
                JSONArray items = groups.getJSONObject(i).optJSONArray("items");
                // For example, a group whose items are [{"values":[two entries]}, {}] gives two
                // AttrItems, and the second has no values.
                for (int j = 0; items != null && j < items.length(); j++) {
                    AttrItem item = new AttrItem();
                    JSONArray values = items.getJSONObject(j).optJSONArray("values");
                    for (int k = 0; values != null && k < values.length(); k++) {
                        // selected keeps its false default here; only id and name come from the
                        // reply.
                        AttrValue value = new AttrValue();
                        value.id = values.getJSONObject(k).optString("id");
                        value.name = values.getJSONObject(k).optString("name");
                        item.values.add(value);
                    }
                    group.items.add(item);
                }
                list.add(group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
