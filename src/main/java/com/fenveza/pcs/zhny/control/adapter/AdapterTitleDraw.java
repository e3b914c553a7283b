/*
 * Shows each string of a list as one row of a drop-down popup, reusing recycled rows where it can.
 */
package com.fenveza.pcs.zhny.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import java.util.List;

/**
 * 下拉选择弹窗的列表适配器
 */
public class AdapterTitleDraw extends BaseAdapter {

    /**
     * Held by reference, so edits the caller makes to this list show once notifyDataSetChanged
     * runs.
     */
    private List<String> listData;

    public AdapterTitleDraw(List<String> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates item_title_draw only when no recycled row is given; attachToRoot is false
        // because the list attaches the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_draw, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.title_draw);
        tv.setText(listData.get(position));
        return convertView;
    }
}
