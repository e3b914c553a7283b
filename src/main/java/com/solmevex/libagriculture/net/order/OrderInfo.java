/*
 * Holds one order row as plain strings, filled field by field from each orderList element by
 * PackOrderListDown.
 */
package com.solmevex.libagriculture.net.order;

/**
 * 订单；type 为状态 1 待付款、2 已付款、3 已发货、4 已完成
 */
public class OrderInfo {
    public String orderId = "";
    public String orderNo = "";
    public String goodsName = "";
    public String num = "";
    public String total = "";
    public String buyer = "";
    public String time = "";
    /**
     * Kept as text, so compare with strings such as "2".
     */
    public String type = "";
}
