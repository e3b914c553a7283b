/*
 * Plain holder for one trace record, filled by TraceListResponse.fillData.
 */
package com.solmevex.libagriculture.net.crop;

/**
 * 一条溯源记录：环节、内容、日期
 */
public class TraceItem {
    public String id = "";
    public String title = "";
    public String description = "";
    public String date = "";
}
