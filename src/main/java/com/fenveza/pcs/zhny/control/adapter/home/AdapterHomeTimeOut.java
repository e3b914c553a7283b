/*
 * Same two-column rows as AdapterHomeBp, with element names and their values.
 */
package com.fenveza.pcs.zhny.control.adapter.home;

import java.util.List;

/**
 * 室外实时检测（要素名称、数值加单位）的适配器
 */
public class AdapterHomeTimeOut extends AdapterHomeBp {

    public AdapterHomeTimeOut(List<String> listName, List<String> listValue) {
        super(listName, listValue);
    }
}
