/*
 * Leaf of the crop tree, holding three strings copied from one varietyList element.
 */
package com.solmevex.libagriculture.net.plant;

/**
 * 品种；periodName 为首个物候期名称（空则为“播种期”）
 */
public class PlantVarietyInfo {
    public String name = "";
    public String code = "";
    public String periodName = "";
}
