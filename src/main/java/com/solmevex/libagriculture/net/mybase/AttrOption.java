/*
 * Holds one value id read by AttrDetailResponse; it is empty until filled.
 */
package com.solmevex.libagriculture.net.mybase;

/**
 * 商品已选的属性取值
 */
public class AttrOption {
    public String valueId = "";
}
