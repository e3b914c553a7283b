/*
 * Top level of the crop tree: a type name and its kinds, filled by PlantListResponse.
 */
package com.solmevex.libagriculture.net.plant;

import java.util.ArrayList;
import java.util.List;

/**
 * 作物类型
 */
public class PlantTypeInfo {
    public String name = "";
    public List<PlantKindInfo> kindList = new ArrayList<PlantKindInfo>();
}
