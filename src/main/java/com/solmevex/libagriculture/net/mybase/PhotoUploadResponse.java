/*
 * Parses the upload reply into result and url. It is not a PcsPackDown, so callers invoke parse
 * directly, and bad JSON leaves both fields unchanged.
 */
package com.solmevex.libagriculture.net.mybase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传结果：result 0 失败；url 图片地址
 */
public class PhotoUploadResponse {
    public String result = "";
    public String url = "";

    public void parse(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            result = obj.optString("result");
            url = obj.optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
