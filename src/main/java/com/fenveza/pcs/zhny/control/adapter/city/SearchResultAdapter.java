package com.fenveza.pcs.zhny.control.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.bean.CityInfo2;

import java.util.ArrayList;

/**
 * 城市搜索结果列表
 */
public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CityInfo2> list;

    public SearchResultAdapter(Context context, ArrayList<CityInfo2> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_name, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).name);
        return convertView;
    }
}
