/*
 * Builds the body for adding one trace record to a crop: the caller fills the eleven strings and
 * toJSONObject writes each one under a key of the same name.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加溯源记录
 */
public class AddTraceRecordRequest extends PcsPackUp {
    /**
     * Same value as AddTraceRequest.NAME, so both classes report one name and differ only in the
     * body they send.
     */
    public static final String NAME = "cs_trace_crop_addup";
    public String cropId = "";
    public String record = "";
    public String photo = "";
    public String operator = "";
    public String plan = "";
    public String numberPerson = "";
    public String operationSite = "";
    public String userId = "";
    public String plat = "";
    public String materials = "";
    public String remark = "";

    /**
     * Every key is written even when its field is still "", so the body always carries all eleven
     * keys.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cropId", cropId);
            obj.put("record", record);
            obj.put("photo", photo);
            obj.put("operator", operator);
            obj.put("plan", plan);
            obj.put("numberPerson", numberPerson);
            obj.put("operationSite", operationSite);
            obj.put("userId", userId);
            obj.put("plat", plat);
            obj.put("materials", materials);
            obj.put("remark", remark);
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
