/*
 * Lists platforms the user can switch to and marks the one currently in use. Each bind compares
 * the row's plat code with the plat of the user held by ToolUserInfo. The matching row shows the
 * in-use label and hides its confirm button, and every other row shows the button. Tapping a
 * confirm button sends the row position and item to the OnClickButtonListener; after the stored
 * user's plat changes, a redraw moves the mark.
 */
package com.fenveza.pcs.zhny.control.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.solmevex.libagriculture.net.user.UserPlatfromDown;

import java.util.List;

/**
 * 描述：平台内的适配器
 */
public class AdapterUserPaltin extends BaseAdapter {
    private List<UserPlatfromDown> arrayList;


    private OnClickButtonListener listener;
    private Context mcontext;

    public AdapterUserPaltin(Context context, List<UserPlatfromDown> arrayList, OnClickButtonListener listener) {
        this.mcontext = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    public void addAll(List<UserPlatfromDown> arrayList) {
        // Replaces the held list rather than appending to it.
        this.arrayList = arrayList;
        this.notifyDataSetChanged();
    }

    public void clearAll() {
        // Empties the list object that was passed in, which also empties it for anything else
        // holding the same list.
        this.arrayList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_platform_change_down, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_platform_name);
            holder.tv_sel = (TextView) convertView.findViewById(R.id.tv_platform_using);
            holder.bt_comfirm = (Button) convertView.findViewById(R.id.bt_comfirm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv.setText(arrayList.get(position).plat_name);

        // Read on every bind, so the in-use mark follows the current user whenever the list is
        // redrawn.
        String select = ToolUserInfo.getInstance().getUserInfo().plat;


        // Compares plat codes, not display names; the row whose plat equals the stored one counts
        // as in use.
        if (arrayList.get(position).plat.equals(select)) {
            holder.tv_sel.setVisibility(View.VISIBLE);
            // The current platform shows no button, so it cannot be confirmed again.
            holder.bt_comfirm.setVisibility(View.GONE);
        } else {
            holder.tv_sel.setVisibility(View.GONE);
            holder.bt_comfirm.setVisibility(View.VISIBLE);
        }

        holder.bt_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Only rows other than the current one reach this, because the button is
                    // hidden on the current row.
                    listener.onClick(position, arrayList.get(position));
                }
            }
        });

        return convertView;
    }

    public interface OnClickButtonListener {
        public void onClick(int position, UserPlatfromDown item);
    }

    private static class ViewHolder {
        public TextView tv;
        public TextView tv_sel;
        public Button bt_comfirm;
    }
}
