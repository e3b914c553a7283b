/*
 * Lists BaseInfo entries in item_base_manager rows. base_name goes in one view, and town and
 * base_desc, joined by two spaces, go in the other. setData swaps the list and refreshes.
 */
package com.fenveza.pcs.zhny.control.adapter.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.mybase.BaseInfo;

import java.util.List;

/**
 * 基地管理：基地列表（名称、所在镇与简介）
 */
public class BaseInfoAdapter extends BaseAdapter {

    private List<BaseInfo> list;

    public BaseInfoAdapter(List<BaseInfo> list) {
        this.list = list;
    }

    public void setData(List<BaseInfo> list) {
        // Keeps the caller's list by reference, not a copy.
        this.list = list;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_manager, parent, false);
        }
        // String concatenation turns a null town or base_desc into the text "null".
        BaseInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.base_name);
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(info.town + "  " + info.base_desc);
        return convertView;
    }
}
