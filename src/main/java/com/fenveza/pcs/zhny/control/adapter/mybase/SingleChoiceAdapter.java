/*
 * Single-choice list over any item type: each row's RadioButton shows a name picked by nameOf and
 * is checked only at the index given to setSelection, which refreshes the list.
 */
package com.fenveza.pcs.zhny.control.adapter.mybase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.mybase.CropItem;
import com.solmevex.libagriculture.net.mybase.HouseInfo;
import com.solmevex.libagriculture.net.mybase.ProductType;

import java.util.List;

/**
 * 单选列表（区块、作物、品种、火候、类型），选中项打勾
 */
public class SingleChoiceAdapter<T> extends BaseAdapter {

    private List<T> list;
    /**
     * -1, the start value, checks no row; any index outside the list has the same effect.
     */
    private int selection = -1;

    public SingleChoiceAdapter(List<T> list) {
        this.list = list;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_choice, parent, false);
        }
        RadioButton rb = (RadioButton) convertView.findViewById(R.id.rb_choice);
        rb.setText(nameOf(list.get(position)));
        // Checked state is set on every bind, so a recycled row never stays checked.
        rb.setChecked(position == selection);
        return convertView;
    }

    /**
     * Reads greenhouse_name for HouseInfo and name for CropItem and ProductType; anything else
     * falls back to String.valueOf, so a String item shows itself and null shows "null".
     */
    private String nameOf(T item) {
        if (item instanceof HouseInfo) {
            return ((HouseInfo) item).greenhouse_name;
        } else if (item instanceof CropItem) {
            return ((CropItem) item).name;
        } else if (item instanceof ProductType) {
            return ((ProductType) item).name;
        }
        return String.valueOf(item);
    }
}
