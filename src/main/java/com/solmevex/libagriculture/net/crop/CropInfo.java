/*
 * Holds one greenhouse crop as read from the server, with every field kept as a raw string. The
 * static parse method fills it, and CropListResponse calls parse once for each array element.
 */
package com.solmevex.libagriculture.net.crop;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 作物信息
 */
public class CropInfo implements Serializable {
    public String id = "";
    /** 作物名称 */
    public String name = "";
    /** 品种 */
    public String pz = "";
    /** 种类 */
    public String kind = "";
    /** 播种时间 */
    public String sowTime = "";
    /** 常规生长周期（天） */
    public String growthDays = "";
    /** 种植面积（亩） */
    public String area = "";
    /** 结束日期及其说明 */
    public String endTime = "";
    public String endRemark = "";
    public String imageUrl = "";

    /**
     * Copies ten keys with optString, so a missing key leaves its field as an empty string and no
     * JSONException can escape; obj must be non-null.
     */
    public static CropInfo parse(JSONObject obj) {
        CropInfo info = new CropInfo();
        info.id = obj.optString("id");
        info.name = obj.optString("name");
        info.pz = obj.optString("pz");
        info.kind = obj.optString("kind");
        info.sowTime = obj.optString("sowTime");
        info.growthDays = obj.optString("growthDays");
        info.area = obj.optString("area");
        info.endTime = obj.optString("endTime");
        info.endRemark = obj.optString("endRemark");
        info.imageUrl = obj.optString("imageUrl");
        return info;
    }
}
