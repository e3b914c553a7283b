/*
 * Names the photo upload cs_pic_tj and sends an empty JSON body; this object carries no image
 * data.
 */
package com.solmevex.libagriculture.net.mybase;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONObject;

/**
 * 商品图片上传（multipart，文件在 file 部分）
 */
public class PhotoUploadRequest extends PcsPackUp {
    public static final String NAME = "cs_pic_tj";

    @Override
    public JSONObject toJSONObject() {
        return new JSONObject();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
