/*
 * Request body for editing a goods item under cs_goods_update, laid out like GoodsAddRequest but
 * keyed by goodsId and goodsCode, with an added priceChange. It has no year, type, cropId,
 * variety, houseName or remark keys.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改商品；priceChange 1 涨价，0 降价，空为不变
 */
public class GoodsUpdateRequest extends PcsPackUp {
    public static final String NAME = "cs_goods_update";
    public String plat = "", userId = "", goodsId = "", areaId = "", name = "", price = "", stock = "",
            fireId = "", status = "", priceChange = "", goodsCode = "";
    public List<PhotoItem> photos = new ArrayList<>();
    public List<AttrValue> attrs = new ArrayList<>();

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            // Photos and attributes go through the same PhotoItem.toArray and
            // GoodsAddRequest.attrArray helpers as the add request, so both bodies encode them
            // identically.
            obj.put("plat", plat).put("userId", userId).put("goodsId", goodsId).put("areaId", areaId)
                    .put("name", name).put("price", price).put("stock", stock).put("fireId", fireId)
                    .put("status", status).put("priceChange", priceChange).put("goodsCode", goodsCode)
                    .put("photos", PhotoItem.toArray(photos))
                    .put("attrs", GoodsAddRequest.attrArray(attrs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
