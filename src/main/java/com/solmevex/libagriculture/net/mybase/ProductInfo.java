/*
 * Serializable goods record built by parse from one list element, called from ProductListResponse.
 * Every scalar stays a raw string, and both photo lists come from PhotoItem.parseList.
 */
package com.solmevex.libagriculture.net.mybase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品
 */
public class ProductInfo implements Serializable {
    public String id = "";
    public String houseId = "";
    public String cropName = "";
    public String varietyName = "";
    public String year = "";
    /** 1 春茶, 2 冬茶 */
    public String type = "";
    /** 0 价格不可改, 1 不限, 2 只涨, 3 只降 */
    public String priceRule = "";
    public String name = "";
    public String price = "";
    public String stock = "";
    /** 1 上架, 0 下架 */
    public String status = "";
    /**
     * Serializing a ProductInfo carries the photo urls but not their bitmaps, because the bitmaps
     * are transient.
     */
    public List<PhotoItem> photos = new ArrayList<>();
    public String code = "";
    public String fireName = "";
    // 商品详情所用名称
    public String goodsNo = "";
    public String variety = "";
    public String heat = "";
    public String wholesalePrice = "";
    /**
     * images holds the same kind of entries as photos but is read from the separate images key.
     */
    public List<PhotoItem> images = new ArrayList<>();

    /**
     * Missing scalar keys become empty strings, and a missing photos or images array becomes an
     * empty list, so no field is null after parsing.
     */
    static ProductInfo parse(JSONObject o) {
        ProductInfo p = new ProductInfo();
        p.id = o.optString("id");
        p.houseId = o.optString("houseId");
        p.cropName = o.optString("cropName");
        p.varietyName = o.optString("varietyName");
        p.year = o.optString("year");
        p.type = o.optString("type");
        p.priceRule = o.optString("priceRule");
        p.name = o.optString("name");
        p.price = o.optString("price");
        p.stock = o.optString("stock");
        p.status = o.optString("status");
        p.photos = PhotoItem.parseList(o.optJSONArray("photos"));
        p.code = o.optString("code");
        p.fireName = o.optString("fireName");
        p.goodsNo = o.optString("goodsNo");
        p.variety = o.optString("variety");
        p.heat = o.optString("heat");
        p.wholesalePrice = o.optString("wholesalePrice");
        p.images = PhotoItem.parseList(o.optJSONArray("images"));
        return p;
    }
}
