/*
 * Holds one crop record; PackHouseQueryDown fills every field except type_name, which it leaves
 * null.
 */
package com.solmevex.libagriculture.net.home;

public class ItemBotany {
    /** 作物名称  */
    public String crop_name;
    /** 指定作物的图片url  */
    public String crop_url;
    /** 播种日期  */
    public String plant_date;
    /** 种植面积  */
    public String plant_area;
    /** 生产周期  */
    public String growth_cycle;
    /** 收获日期  */
    public String harvest_date;
    /** 作物当前物候期  */
    public String phenology_name;
    /** 种类名称  */
    public String type_name;
}
