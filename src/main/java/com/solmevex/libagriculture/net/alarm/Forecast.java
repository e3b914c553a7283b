/*
 * Holds one forecast entry as raw strings, with no parsing or conversion; PackForecastDown fills
 * every field from one JSON object.
 */
package com.solmevex.libagriculture.net.alarm;

//获取预测预报
public class Forecast {
    public String ico;

    public String rainfall;

    public String time;

    /**
     * Filled from the JSON key "temperature", not from a key spelled like this field.
     */
    public String tempereture;
    /** 预报时间 **/
    public String w_datetime;
    /** 预报描述 **/
    public String desc;
}
