/*
 * One attribute item that holds its selectable values.
 */
package com.solmevex.libagriculture.net.mybase;

import java.util.ArrayList;
import java.util.List;

/**
 * 茶叶属性的一项（一组可选值）
 */
public class AttrItem {
    public List<AttrValue> values = new ArrayList<>();

    /** 连同各取值（含选中状态）的副本 */
    public AttrItem copy() {
        // Each AttrValue is newly created, so toggling selected on the copy leaves the original
        // item unchanged.
        AttrItem item = new AttrItem();
        for (AttrValue v : values) {
            AttrValue c = new AttrValue();
            c.id = v.id;
            c.name = v.name;
            c.selected = v.selected;
            item.values.add(c);
        }
        return item;
    }
}
