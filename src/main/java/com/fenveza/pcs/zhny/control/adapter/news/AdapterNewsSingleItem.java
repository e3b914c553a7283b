/*
 * Lists the articles of one section, showing each NewsTitleInfo's title and pub_date in
 * item_news_single rows.
 */
package com.fenveza.pcs.zhny.control.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.news.NewsTitleInfo;

import java.util.List;

/**
 * 栏目文章列表：标题、发布时间
 */
public class AdapterNewsSingleItem extends BaseAdapter {

    private Context context;
    private List<NewsTitleInfo> list;

    public AdapterNewsSingleItem(Context context, List<NewsTitleInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in the given list without copying and refreshes; the list must not be null, since
     * getCount reads its size.
     */
    public void setData(List<NewsTitleInfo> list) {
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
        // Row id is the position, so it changes when setData reorders items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is offered; otherwise the recycled row is
            // refilled.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_single, parent, false);
        }
        NewsTitleInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.news_title_textview_news)).setText(info.title);
        ((TextView) convertView.findViewById(R.id.news_time_textview_news)).setText(info.pub_date);
        return convertView;
    }
}
