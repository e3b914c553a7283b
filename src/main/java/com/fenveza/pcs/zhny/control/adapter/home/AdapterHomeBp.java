/*
 * Two-column list adapter: row n shows listName[n] and listValue[n] in item_home_bp. Both lists
 * are held by reference. The row count follows the name list, so the value list must be at least
 * as long, or getView throws IndexOutOfBoundsException. AdapterHomeTh and AdapterHomeTimeOut reuse
 * it unchanged.
 */
package com.fenveza.pcs.zhny.control.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import java.util.List;

/**
 * 两列列表（名称、数值）的适配器：设备行的表盘列表；两个列表按位置对应
 */
public class AdapterHomeBp extends BaseAdapter {

    private List<String> listName;
    private List<String> listValue;

    public AdapterHomeBp(List<String> listName, List<String> listValue) {
        this.listName = listName;
        this.listValue = listValue;
    }

    @Override
    public int getCount() {
        return listName.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the name is returned as the item; the value stays in the other list.
        return listName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given, then overwrites both columns every
            // time.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_bp, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(listName.get(position));
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(listValue.get(position));
        return convertView;
    }
}
