package com.fenveza.pcs.zhny.control.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.mybase.CountysInfo;

import java.util.List;

/**
 * 基地选择弹窗：区县，选中的一项高亮
 */
public class AdapterHomeSelctTo extends BaseAdapter {

    private List<CountysInfo> list;
    private int clickPositon = 0;

    public AdapterHomeSelctTo(List<CountysInfo> list) {
        this.list = list;
    }

    /** 选中一项（列表内容可能已变，一并刷新） */
    public void setClickPositon(int position) {
        clickPositon = position;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_select, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_select);
        tv.setText(list.get(position).county_name);
        tv.setSelected(position == clickPositon);
        return convertView;
    }
}
