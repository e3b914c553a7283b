/*
 * Lists phenology dates in a ListView: each row shows a name and date, and rows whose expired flag
 * is "1" get their date view selected and an expired marker shown.
 */
package com.fenveza.pcs.zhny.control.adapter.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.plant.DateItem;

import java.util.List;

/**
 * 物候期日期列表，已过的日期标出
 */
public class DateListAdapter extends BaseAdapter {

    private Context context;
    private List<DateItem> list;

    public DateListAdapter(Context context, List<DateItem> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_c_date, parent, false);
        }
        DateItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_date_name)).setText(item.name);
        // Selected state and marker visibility are both set on every bind, so a recycled row never
        // keeps the previous row's expired look.
        TextView date = (TextView) convertView.findViewById(R.id.tv_date);
        date.setText(item.date);
        // "1": today is past this date
        date.setSelected("1".equals(item.expired));
        // Any value other than "1", null included, hides the marker; with the literal first, a
        // null flag does not throw.
        convertView.findViewById(R.id.tv_date_expired).setVisibility("1".equals(item.expired) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
