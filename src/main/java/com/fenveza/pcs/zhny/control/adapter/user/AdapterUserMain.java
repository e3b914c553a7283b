/*
 * Renders each UserMainViewInfo as an icon, a name and an optional trailing arrow, recycling row
 * views.
 */
package com.fenveza.pcs.zhny.control.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import java.util.List;

/**
 * 描述：用户中心列表的适配器（图标、名称、箭头）
 */
public class AdapterUserMain extends BaseAdapter {

    private Context context;
    private List<UserMainViewInfo> list;

    public AdapterUserMain(Context context, List<UserMainViewInfo> list) {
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_user_main, parent, false);
        }
        UserMainViewInfo info = list.get(position);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(info.iconID);
        ((TextView) view.findViewById(R.id.tv_name)).setText(info.nameID);
        // Set in both branches so a recycled row never keeps the previous row's arrow state. GONE
        // also frees the arrow's space in the layout.
        view.findViewById(R.id.iv_arrow).setVisibility(info.isArrow ? View.VISIBLE : View.GONE);
        return view;
    }
}
