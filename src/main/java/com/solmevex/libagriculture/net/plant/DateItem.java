/*
 * Plain holder for one period date, with every field a string.
 */
package com.solmevex.libagriculture.net.plant;

/**
 * 物候期日期，expired "1" 为已过
 */
public class DateItem {
    public String name = "";
    public String date = "";
    public String id = "";
    /**
     * Starts as "0", so an unset item reads as not yet past.
     */
    public String expired = "0";
}
