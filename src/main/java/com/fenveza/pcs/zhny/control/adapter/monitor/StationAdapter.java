/*
 * Lists weather stations with the framework single-choice row and checks the one set through
 * setSelectedStation; each set call refreshes the whole list.
 */
package com.fenveza.pcs.zhny.control.adapter.monitor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.solmevex.libagriculture.net.manage.StationInfo;

import java.util.List;

/**
 * 自动站列表，当前所选的一项打勾
 */
public class StationAdapter extends BaseAdapter {

    private List<StationInfo> list;
    /**
     * Compared by identity, so only the same StationInfo object from this list gets checked; an
     * equal-valued copy does not, and null checks no row.
     */
    private StationInfo selectedStation;

    public StationAdapter(List<StationInfo> list) {
        this.list = list;
    }

    public void setSelectedStation(StationInfo station) {
        selectedStation = station;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The framework row's root view is a CheckedTextView, which is why convertView is cast
            // directly below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView tv = (CheckedTextView) convertView;
        tv.setText(list.get(position).name);
        tv.setChecked(list.get(position) == selectedStation);
        return convertView;
    }
}
