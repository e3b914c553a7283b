/*
 * Selectable list of BaseInfo entries shown by base_name in item_pop_select rows;
 * TextSelectAdapter handles recycling and highlighting.
 */
package com.fenveza.pcs.zhny.control.adapter.home;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.list.TextSelectAdapter;
import com.solmevex.libagriculture.net.mybase.BaseInfo;

import java.util.List;

/**
 * 基地选择弹窗：基地，选中的一项高亮
 */
public class AdapterHomeSelctTh extends TextSelectAdapter<BaseInfo> {

    public AdapterHomeSelctTh(List<BaseInfo> list) {
        super(list, R.layout.item_pop_select, R.id.tv_select);
    }

    @Override
    protected String textOf(BaseInfo item) {
        return item.base_name;
    }
}
