/*
 * Selectable list of plain strings in item_plant rows, each string shown as it is.
 */
package com.fenveza.pcs.zhny.control.adapter.list;

import android.content.Context;

import com.fenveza.pcs.zhny.R;

import java.util.List;

/**
 * 文字列表（弹窗选项）
 */
public class StringListAdapter extends TextSelectAdapter<String> {

    /** 行布局由列表的父视图加载，context 无需保留 */
    public StringListAdapter(Context context, List<String> list) {
        super(list, R.layout.item_plant, R.id.tv_plant_name);
    }

    @Override
    protected String textOf(String item) {
        // The string is its own label, so setSelectedName matches whole strings exactly.
        return item;
    }
}
