/*
 * Serializable dictionary entry of id, name and code, which GoodsTypeResponse uses for both
 * varieties and fire levels.
 */
package com.solmevex.libagriculture.net.mybase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品品种（字典项），也用作火候
 */
public class ProductType implements Serializable {
    public String id = "";
    public String name = "";
    public String code = "";

    /**
     * The no-argument constructor leaves all three fields as empty strings.
     */
    public ProductType() {
    }

    public ProductType(String id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    /** The array's items {id, name, code}; a missing array gives an empty list. */
    static List<ProductType> parseList(JSONArray array) {
        List<ProductType> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject throws no JSONException, which lets parseList be declared without a
            // checked exception.
            JSONObject o = array.optJSONObject(i);
            list.add(new ProductType(o.optString("id"), o.optString("name"), o.optString("code")));
        }
        return list;
    }
}
