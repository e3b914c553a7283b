/*
 * Request body for creating a goods item: fifteen string fields, the photo urls and the attribute
 * values are sent as one flat object under the fixed name cs_goods_add. The attrArray helper is
 * also used by GoodsUpdateRequest, so both requests encode attributes the same way.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增商品
 */
public class GoodsAddRequest extends PcsPackUp {
    public static final String NAME = "cs_goods_add";
    public String plat = "", userId = "", areaId = "", year = "", type = "", cropId = "", name = "",
            price = "", stock = "", varietyId = "", varietyCode = "", fireId = "", status = "",
            houseName = "", remark = "";
    public List<PhotoItem> photos = new ArrayList<>();
    public List<AttrValue> attrs = new ArrayList<>();

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            // Each put returns the same object, so the chain fills obj in place; if one put
            // throws, the keys after it are missing from the returned object.
            obj.put("plat", plat).put("userId", userId).put("areaId", areaId).put("year", year)
                    .put("type", type).put("cropId", cropId).put("name", name).put("price", price)
                    .put("stock", stock).put("varietyId", varietyId).put("varietyCode", varietyCode)
                    .put("fireId", fireId).put("status", status).put("houseName", houseName)
                    .put("remark", remark).put("photos", PhotoItem.toArray(photos))
                    .put("attrs", attrArray(attrs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /** [{id, name}] of the chosen attribute values */
    static JSONArray attrArray(List<AttrValue> attrs) throws JSONException {
        // Only id and name of each value are written, and selected is not; every value in attrs is
        // sent whatever its selected flag. The method is package-private so that
        // GoodsUpdateRequest can call it.
        JSONArray array = new JSONArray();
        for (AttrValue v : attrs) {
            array.put(new JSONObject().put("id", v.id).put("name", v.name));
        }
        return array;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
