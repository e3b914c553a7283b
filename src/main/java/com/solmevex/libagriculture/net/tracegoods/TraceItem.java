/*
 * Holds one goods trace entry as three strings, filled by TraceListResponse.
 */
package com.solmevex.libagriculture.net.tracegoods;

/**
 * 商品溯源记录
 */
public class TraceItem {
    public String type = "";
    public String desc = "";
    public String date = "";
}
