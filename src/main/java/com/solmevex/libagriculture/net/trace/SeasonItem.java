package com.solmevex.libagriculture.net.trace;

import java.io.Serializable;

/**
 * 溯源类型（字典项）
 */
public class SeasonItem implements Serializable {
    public String id = "";
    public String name = "";
}
