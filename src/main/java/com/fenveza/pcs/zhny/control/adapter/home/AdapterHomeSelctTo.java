/*
 * Selectable list of CountysInfo entries shown by county_name in item_pop_select rows;
 * TextSelectAdapter handles recycling and highlighting.
 */
package com.fenveza.pcs.zhny.control.adapter.home;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.list.TextSelectAdapter;
import com.solmevex.libagriculture.net.mybase.CountysInfo;

import java.util.List;

/**
 * 基地选择弹窗：区县，选中的一项高亮
 */
public class AdapterHomeSelctTo extends TextSelectAdapter<CountysInfo> {

    public AdapterHomeSelctTo(List<CountysInfo> list) {
        super(list, R.layout.item_pop_select, R.id.tv_select);
    }

    @Override
    protected String textOf(CountysInfo item) {
        return item.county_name;
    }
}
