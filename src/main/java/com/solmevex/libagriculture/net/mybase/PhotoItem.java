/*
 * Serializable photo record whose url survives serialization while the transient bitmap does not;
 * the two package helpers convert lists of it to and from JSON arrays of {url}.
 */
package com.solmevex.libagriculture.net.mybase;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品图片：地址，及刚上传时的缩略图
 */
public class PhotoItem implements Serializable {
    public String url = "";
    /** Only for a photo uploaded on this screen; not passed between screens. */
    public transient Bitmap bitmap;

    /**
     * A null array gives an empty list. Only url is read, so bitmap stays null on parsed items.
     */
    static List<PhotoItem> parseList(JSONArray array) {
        List<PhotoItem> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            PhotoItem item = new PhotoItem();
            item.url = array.optJSONObject(i).optString("url");
            list.add(item);
        }
        return list;
    }

    static JSONArray toArray(List<PhotoItem> photos) {
        JSONArray array = new JSONArray();
        for (PhotoItem p : photos) {
            // Writes only url, so a bitmap never reaches the request body.
            array.put(new JSONObject(java.util.Collections.singletonMap("url", p.url)));
        }
        return array;
    }
}
