/*
 * Shows each platform as a row with its name, a type icon and a nested ListView of its
 * sub-platforms. For every bound row, a new AdapterUserPaltSelIn is built from that platform's
 * list and given the listener held here. Taps inside the nested lists therefore reach whatever was
 * passed to setOnClickButtonListener. The listener has to be set before rows are bound; rows bound
 * earlier keep the old or null listener.
 */
package com.fenveza.pcs.zhny.control.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.user.UserPlarfrom;

import java.util.List;

/**
 * 描述：平台选择的适配器.
 */
public class AdapterUserPaltSel extends BaseAdapter {
    private List<UserPlarfrom> arrayList;
    /**
     * Holds only the nested adapter built for the most recently bound row.
     */
    private AdapterUserPaltSelIn adapterUserPaltin;
    private AdapterUserPaltSelIn.OnClickButtonListener listener;
    private Context mcontext;

    public AdapterUserPaltSel(Context context, List<UserPlarfrom> arrayList) {
        this.mcontext = context;
        this.arrayList = arrayList;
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
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_platform_select, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_platform_name);
            holder.lv = (ListView) convertView.findViewById(R.id.lv_plat_in);
            holder.iv_ss = (ImageView) convertView.findViewById(R.id.iv_ss);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebuilt on every bind, because a reused row may belong to a different platform.
        adapterUserPaltin = new AdapterUserPaltSelIn(mcontext, arrayList.get(position).list, listener);
        holder.lv.setAdapter(adapterUserPaltin);
        holder.tv.setText(arrayList.get(position).name);

        // 按平台类型显示图标
        if (arrayList.get(position).ptype.equals("1")) {
            holder.iv_ss.setBackgroundResource(R.drawable.icon_ss);
        } else if (arrayList.get(position).ptype.equals("2")) {
            holder.iv_ss.setBackgroundResource(R.drawable.icon_ts);
        } else if (arrayList.get(position).ptype.equals("3")) {
            holder.iv_ss.setBackgroundResource(R.drawable.icon_sc);
        } else {
            holder.iv_ss.setBackgroundResource(R.drawable.icon_xx);
        }

        return convertView;
    }

    public void setOnClickButtonListener(AdapterUserPaltSelIn.OnClickButtonListener listener) {
        // Only rows bound after this call get the new listener; rows already shown pick it up when
        // they are bound again.
        this.listener = listener;
    }

    private static class ViewHolder {
        public TextView tv;
        public ImageView iv_ss;
        public ListView lv;
    }
}
