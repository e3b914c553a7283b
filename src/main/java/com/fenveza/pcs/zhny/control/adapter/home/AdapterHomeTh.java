/*
 * Same two-column rows as AdapterHomeBp, with times in the first column.
 */
package com.fenveza.pcs.zhny.control.adapter.home;

import java.util.List;

/**
 * 24小时数据表（时间、数值）的适配器
 */
public class AdapterHomeTh extends AdapterHomeBp {

    public AdapterHomeTh(List<String> listTime, List<String> listValue) {
        super(listTime, listValue);
    }
}
