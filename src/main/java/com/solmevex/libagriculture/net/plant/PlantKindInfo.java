/*
 * Middle level of the crop tree: one kind's name and code plus its varieties.
 */
package com.solmevex.libagriculture.net.plant;

import java.util.ArrayList;
import java.util.List;

/**
 * 作物种类
 */
public class PlantKindInfo {
    public String name = "";
    public String code = "";
    /**
     * Starts empty and gets one entry per varietyList element from PlantListResponse.
     */
    public List<PlantVarietyInfo> varietyList = new ArrayList<PlantVarietyInfo>();
}
