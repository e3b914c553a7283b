/*
 * Lists the logged-in user's profile as seven rows, each a label and a value. The labels are
 * fixed, and the values are copied once, in the constructor, from the user info held by
 * ToolUserInfo. getView pairs the label and value at the same index.
 */
package com.fenveza.pcs.zhny.control.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.control.tool.UserInfo;

/**
 * 描述：用户信息显示的适配器.
 */
public class AdapterUserInfo extends BaseAdapter {
    /**
     * The tab pairs pad the two-character labels so their text lines up with the three-character
     * ones.
     */
    private String[] keys = {"用户名", "手\t\t机", "电\t\t话", "传\t\t真",
            "联系人", "Email", "地\t\t址"};
    /**
     * Same length and order as keys; entries stay null when no user info is available.
     */
    private String[] values = new String[keys.length];

    private Context context;

    public AdapterUserInfo(Context context) {
        this.context = context;

        // A snapshot taken once, so later changes to the user info show only in a newly built
        // adapter.
        UserInfo userInfo = ToolUserInfo.getInstance().getUserInfo();
        if (userInfo == null) {
            // With no user info every value stays null, and the value views show empty text.
            return;
        }
        values[0] = userInfo.user_name;
        values[1] = userInfo.mobile;
        values[2] = userInfo.phone;
        values[3] = userInfo.fax;
        values[4] = userInfo.contacts;
        values[5] = userInfo.email;
        values[6] = userInfo.address;
    }

    @Override
    public int getCount() {
        // Fixed at the number of labels, so keys and values must both keep seven entries.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label, not the value.
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_adapter_user_info, viewGroup, false);
            holder = new ViewHolder();
            holder.keyTextView = (TextView) view.findViewById(R.id.actvity_user_info_key);
            holder.valueTextView = (TextView) view.findViewById(R.id.actvity_user_info_value);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.keyTextView.setText(keys[position]);
        holder.valueTextView.setText(values[position]);
        return view;
    }

    private static class ViewHolder {
        TextView keyTextView;
        TextView valueTextView;
    }
}
