/*
 * Serializable id and name pair, filled by CropListResponse in this package.
 */
package com.solmevex.libagriculture.net.mybase;

import java.io.Serializable;

/**
 * 作物
 */
public class CropItem implements Serializable {
    public String id = "";
    public String name = "";
}
