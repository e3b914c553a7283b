/*
 * One dictionary entry with id and name, built by TraceRecordListResponse from each "list"
 * element.
 */
package com.solmevex.libagriculture.net.plant;

/**
 * 溯源环节（字典项）
 */
public class SeasonItem {
    public String id = "";
    public String name = "";
}
