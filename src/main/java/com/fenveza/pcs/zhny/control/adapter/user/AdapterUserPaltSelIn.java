/*
 * Lists the sub-platforms of one platform, showing each name in a clickable row. A tap on a row's
 * select area sends the row position and its UserPlatfromDown to the OnClickButtonListener given
 * at construction, if there is one. The list can be replaced with addAll or emptied with clearAll,
 * and each is followed by a redraw.
 */
package com.fenveza.pcs.zhny.control.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.user.UserPlatfromDown;

import java.util.List;

/**
 * 描述：平台选择的适配器.
 */
public class AdapterUserPaltSelIn extends BaseAdapter {
    private List<UserPlatfromDown> arrayList;


    private OnClickButtonListener listener;
    private Context mcontext;

    public AdapterUserPaltSelIn(Context context, List<UserPlatfromDown> arrayList, OnClickButtonListener listener) {
        this.mcontext = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    public void addAll(List<UserPlatfromDown> arrayList) {
        // Replaces the held list with the argument rather than appending to it.
        this.arrayList = arrayList;
        this.notifyDataSetChanged();
    }

    public void clearAll() {
        // Clears the held list object itself, so when that list is a platform's list shared with
        // its owner, the owner's list is emptied too.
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
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_platform_select_down, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_platform_name);
            holder.lay_select = (LinearLayout) convertView.findViewById(R.id.lay_select);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(arrayList.get(position).plat_name);

        holder.lay_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is fixed at bind time, but the item is read from whatever list
                    // is held when the click fires.
                    listener.onClick(position, arrayList.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * 描述：平台点击事件
     */
    public interface OnClickButtonListener {
        public void onClick(int position, UserPlatfromDown item);
    }

    private static class ViewHolder {
        public TextView tv;
        public LinearLayout lay_select;
    }
}
