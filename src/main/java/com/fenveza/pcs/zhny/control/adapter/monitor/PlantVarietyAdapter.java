package com.fenveza.pcs.zhny.control.adapter.monitor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.plant.PlantVarietyInfo;

import java.util.List;

/**
 * 作物选择弹窗列表，与当前所选同名的一项高亮
 */
public class PlantVarietyAdapter extends BaseAdapter {

    private List<PlantVarietyInfo> list;
    private String selectedName = "";

    public PlantVarietyAdapter(List<PlantVarietyInfo> list) {
        this.list = list;
    }

    public void setSelectedName(String name) {
        selectedName = name;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plant, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_plant_name);
        tv.setText(list.get(position).name);
        tv.setSelected(list.get(position).name.equals(selectedName));
        return convertView;
    }
}
