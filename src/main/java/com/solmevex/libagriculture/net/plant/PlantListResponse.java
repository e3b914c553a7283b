/*
 * Parses the crop catalogue into a three-level tree: each typeList element becomes a
 * PlantTypeInfo, each of its kindList elements a PlantKindInfo, and each varietyList element a
 * PlantVarietyInfo, all in array order.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 作物类型 → 种类 → 品种
 */
public class PlantListResponse extends PcsPackDown {
    public List<PlantTypeInfo> typeList = new ArrayList<PlantTypeInfo>();

    @Override
    public void fillData(String jsonStr) {
        try {
            // Only the top list needs clearing, because the nested lists belong to objects created
            // fresh during this call.
            typeList.clear();
            JSONArray types = new JSONObject(jsonStr).optJSONArray("typeList");
            // Each level handles a missing array the same way: optJSONArray gives null and that
            // loop runs zero times, so a type without kindList is still added with no kinds.
            for (int i = 0; types != null && i < types.length(); i++) {
                PlantTypeInfo type = new PlantTypeInfo();
                type.name = types.getJSONObject(i).optString("name");
                JSONArray kinds = types.getJSONObject(i).optJSONArray("kindList");
                for (int j = 0; kinds != null && j < kinds.length(); j++) {
                    PlantKindInfo kind = new PlantKindInfo();
                    kind.name = kinds.getJSONObject(j).optString("name");
                    kind.code = kinds.getJSONObject(j).optString("code");
                    JSONArray varieties = kinds.getJSONObject(j).optJSONArray("varietyList");
                    for (int k = 0; varieties != null && k < varieties.length(); k++) {
                        PlantVarietyInfo variety = new PlantVarietyInfo();
                        variety.name = varieties.getJSONObject(k).optString("name");
                        variety.code = varieties.getJSONObject(k).optString("code");
                        variety.periodName = varieties.getJSONObject(k).optString("periodName");
                        kind.varietyList.add(variety);
                    }
                    // A kind is added only after its varieties are read, so an exception inside it
                    // drops that kind and its whole type; types already in typeList stay.
                    type.kindList.add(kind);
                }
                typeList.add(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
