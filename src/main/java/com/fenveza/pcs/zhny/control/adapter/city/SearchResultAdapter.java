/*
 * Shows each city's name in a selectable text list, using TextSelectAdapter for row reuse and
 * highlighting.
 */
package com.fenveza.pcs.zhny.control.adapter.city;

import android.content.Context;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.list.TextSelectAdapter;
import com.solmevex.libagriculture.bean.CityInfo2;

import java.util.ArrayList;

/**
 * 城市搜索结果列表
 */
public class SearchResultAdapter extends TextSelectAdapter<CityInfo2> {

    /** 行布局由列表的父视图加载，context 无需保留 */
    public SearchResultAdapter(Context context, ArrayList<CityInfo2> list) {
        super(list, R.layout.item_city_name, R.id.tv_city_name);
    }

    @Override
    protected String textOf(CityInfo2 item) {
        // This name is also the text that setSelectedName compares against.
        return item.name;
    }
}
