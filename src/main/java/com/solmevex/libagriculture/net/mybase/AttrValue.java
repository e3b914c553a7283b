/*
 * Serializable attribute value; selected is local state that the dictionary reply never sets.
 */
package com.solmevex.libagriculture.net.mybase;

import java.io.Serializable;

/**
 * 茶叶属性的一个取值
 */
public class AttrValue implements Serializable {
    public String id = "";
    public String name = "";
    public boolean selected = false;
}
