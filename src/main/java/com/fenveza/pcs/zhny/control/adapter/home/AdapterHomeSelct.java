/*
 * Selectable list of CityInfo entries shown by city_name in item_pop_select rows;
 * TextSelectAdapter handles recycling and highlighting.
 */
package com.fenveza.pcs.zhny.control.adapter.home;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.list.TextSelectAdapter;
import com.solmevex.libagriculture.net.mybase.CityInfo;

import java.util.List;

/**
 * 基地选择弹窗：城市，选中的一项高亮
 */
public class AdapterHomeSelct extends TextSelectAdapter<CityInfo> {

    public AdapterHomeSelct(List<CityInfo> list) {
        super(list, R.layout.item_pop_select, R.id.tv_select);
    }

    @Override
    protected String textOf(CityInfo item) {
        return item.city_name;
    }
}
