/*
 * Shows user feedback entries as rows of content text and time, recycling row views. update
 * replaces the data and refreshes the list. The adapter holds the caller's list by reference, so
 * the caller and the adapter share one list.
 */
package com.fenveza.pcs.zhny.control.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.user.PackFeedbackMessageUp;

import java.util.ArrayList;

/**
 * 描述：用户反馈记录的适配器（内容、日期）
 */
public class AdapterUserFeedback extends BaseAdapter {

    private Context context;
    private ArrayList<PackFeedbackMessageUp> list;

    public AdapterUserFeedback(Context context, ArrayList<PackFeedbackMessageUp> list) {
        this.context = context;
        this.list = list;
    }

    /** 更新数据 */
    public void update(ArrayList<PackFeedbackMessageUp> list) {
        // Assigns the caller's list as is, so later changes to it by the caller show up on the
        // next refresh.
        this.list = list;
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
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means nothing to recycle. Otherwise the old row is reused and both texts are
        // overwritten, so no stale content remains.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_user_feedback, parent, false);
        }
        PackFeedbackMessageUp item = list.get(position);
        ((TextView) view.findViewById(R.id.tv_content)).setText(item.feedback);
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.time);
        return view;
    }
}
