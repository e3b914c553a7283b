/*
 * Lists HouseInfo entries by greenhouse_name in item_title_draw rows, the same row layout
 * AdapterTitleDraw uses.
 */
package com.fenveza.pcs.zhny.control.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.mybase.HouseInfo;

import java.util.List;

/**
 * 主页标题下拉：当前基地的温室列表
 */
public class AdapterHomeHouse extends BaseAdapter {

    private List<HouseInfo> list;

    public AdapterHomeHouse(List<HouseInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole HouseInfo, so click handlers get the entry and not just its name.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; the name is set on every call, so
            // reused rows never keep old text.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_draw, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title_draw)).setText(list.get(position).greenhouse_name);
        return convertView;
    }
}
