/*
 * Collects device operations through addItem and cleanList. toJSONObject then sends pk_user, plat
 * and an "infos" array with one pk_id/result object for each collected item, in the order they
 * were added. getName returns NAME alone, so every instance has the same name whatever it holds.
 */
package com.solmevex.libagriculture.net.home;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备操作
 */
public class PackSignHandleUp extends PcsPackUp {

    public final static String NAME = "n_device_oper";

    private String pk_user;
    /**
     * Duplicates are kept, and only cleanList removes entries.
     */
    private List<ItemSign> signList = new ArrayList<>();

    /**
     * pad版传“pad”
     * 手机版传“mobile”
     */
    private String plat = "";

    public PackSignHandleUp() {
        intervalMill = 0;
    }

    @Override
    public String getName() {
        return NAME ;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject root = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            root.put("pk_user", pk_user);
            root.put("plat", plat);
            // Example: two added items produce infos [{pk_id,result},{pk_id,result}]. An empty
            // list still sends an empty infos array.
            for (int i = 0; i < signList.size(); i++) {
                JSONObject item = new JSONObject();
                ItemSign sign = signList.get(i);
                item.put("pk_id",sign.pk_id);
                item.put("result",sign.result);
                array.put(item);
            }
            root.put("infos",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    public void addItem(ItemSign sign){
        signList.add(sign);
    }

    public void cleanList(){
        signList.clear();
    }

    /**
     * ItemSign is a non-static inner class, so creating one needs an enclosing instance, as in
     * pack.new ItemSign().
     */
    public class ItemSign{
        public String pk_id;
        public String result;
    }

}
