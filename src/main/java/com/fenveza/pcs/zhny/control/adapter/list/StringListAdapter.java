package com.fenveza.pcs.zhny.control.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import java.util.List;

/**
 * 文字列表（弹窗选项）
 */
public class StringListAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public StringListAdapter(Context context, List<String> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_plant, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_plant_name)).setText(list.get(position));
        return convertView;
    }
}
