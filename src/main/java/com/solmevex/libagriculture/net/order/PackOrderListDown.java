/*
 * Parses a page of orders: fillData empties orderList, then builds one OrderInfo per element of
 * the "orderList" array and appends it in array order.
 */
package com.solmevex.libagriculture.net.order;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表：orderList
 */
public class PackOrderListDown extends PcsPackDown {
    public List<OrderInfo> orderList = new ArrayList<>();

    @Override
    public void fillData(String jsonStr) {
        try {
            // The list is cleared before parsing, so malformed JSON leaves it empty rather than
            // holding the previous page.
            orderList.clear();
            JSONArray array = new JSONObject(jsonStr).optJSONArray("orderList");
            // A missing or non-array "orderList" gives null, so the null check ends the loop at
            // once and the list stays empty.
            for (int i = 0; array != null && i < array.length(); i++) {
                // This throws if element i is not an object; orders already added stay and the
                // rest are skipped.
                JSONObject o = array.getJSONObject(i);
                OrderInfo info = new OrderInfo();
                info.orderId = o.optString("orderId");
                info.orderNo = o.optString("orderNo");
                info.goodsName = o.optString("goodsName");
                info.num = o.optString("num");
                info.total = o.optString("total");
                info.buyer = o.optString("buyer");
                info.time = o.optString("time");
                info.type = o.optString("type");
                orderList.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
