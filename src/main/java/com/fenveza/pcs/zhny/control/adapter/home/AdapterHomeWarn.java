/*
 * Shows each map of a list as one alarm row, putting its "name", "time" and "what" entries into
 * three text views. The list is held by reference and read again on every getView.
 */
package com.fenveza.pcs.zhny.control.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import java.util.List;
import java.util.Map;

/**
 * 首页告警列表的适配器：每行是 PackAlarmQueryDown.getAlarmList 的一项（name、time、what）
 */
public class AdapterHomeWarn extends BaseAdapter {

    private List<Map<String, String>> listData;

    public AdapterHomeWarn(List<Map<String, String>> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole map, so callers can read any key and not just the shown ones.
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; all three fields are set on every call.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_warn, parent, false);
        }
        // A key missing from the map makes Map.get return null for that field.
        Map<String, String> map = listData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_warn_name)).setText(map.get("name"));
        ((TextView) convertView.findViewById(R.id.warn_time)).setText(map.get("time"));
        ((TextView) convertView.findViewById(R.id.warn_what)).setText(map.get("what"));
        return convertView;
    }
}
