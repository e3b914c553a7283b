/*
 * Shows each attribute item as one horizontal row of check boxes, one per AttrValue, and writes
 * every check change back into that value's selected flag, so the item list itself holds the
 * user's choice.
 */
package com.fenveza.pcs.zhny.control.adapter.mybase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.solmevex.libagriculture.net.mybase.AttrItem;
import com.solmevex.libagriculture.net.mybase.AttrValue;

import java.util.ArrayList;

/**
 * 茶叶属性一组的各项：每项的取值可勾选
 */
public class AttributeItemAdapter extends BaseAdapter {

    private ArrayList<AttrItem> items;

    public AttributeItemAdapter(ArrayList<AttrItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is ignored, so scrolling recreates the
        // boxes from the current selected flags.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (final AttrValue value : items.get(position).values) {
            CheckBox cb = new CheckBox(parent.getContext());
            cb.setText(value.name);
            // Set before the listener is attached, so restoring the state does not write back.
            cb.setChecked(value.selected);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    value.selected = isChecked;
                }
            });
            row.addView(cb);
        }
        return row;
    }
}
