/*
 * Grid of CityInfo or CountysInfo entries, one text cell each. The cell at the selected index gets
 * a blue background and white text; the others get a grey background and dark text. setData
 * replaces the list and the selected index in one refresh.
 */
package com.fenveza.pcs.zhny.control.adapter.manager;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.mybase.CityInfo;
import com.solmevex.libagriculture.net.mybase.CountysInfo;

import java.util.List;

/**
 * 基地管理筛选：城市或区县的网格，选中项高亮
 */
public class CityGridAdapter extends BaseAdapter {

    private List<?> list;
    /**
     * -1 leaves every cell unselected.
     */
    private int selected = -1;

    public CityGridAdapter(List<?> list) {
        this.list = list;
    }

    public void setData(int selected, List<?> list) {
        this.selected = selected;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_grid, parent, false);
        }
        Object item = list.get(position);
        // The inflated root itself must be a TextView, or this cast throws ClassCastException.
        TextView tv = (TextView) convertView;
        // Anything that is not a CityInfo is cast to CountysInfo, so any other element type throws
        // ClassCastException.
        tv.setText(item instanceof CityInfo ? ((CityInfo) item).city_name : ((CountysInfo) item).county_name);
        // Both colours are set in either branch because a recycled cell may still carry the other
        // state.
        tv.setBackgroundColor(position == selected ? Color.parseColor("#2b7fd4") : Color.parseColor("#eeeeee"));
        tv.setTextColor(position == selected ? Color.WHITE : Color.parseColor("#333333"));
        return convertView;
    }
}
