/*
 * Named group of AttrItem entries, built by AttrQueryResponse.fillData.
 */
package com.solmevex.libagriculture.net.mybase;

import java.util.ArrayList;

/**
 * 茶叶属性分组（外形、香气、滋味、汤色、叶底、焙茶工艺）
 */
public class AttrGroup {
    public String name = "";
    public ArrayList<AttrItem> items = new ArrayList<>();
}
