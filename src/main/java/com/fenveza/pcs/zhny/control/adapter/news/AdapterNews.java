/*
 * Lists news items in a ListView using item_news_list: each row shows title, info_pro summary and
 * create_date, and its icon is loaded from icon_url through the shared ImageFetcher.
 */
package com.fenveza.pcs.zhny.control.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageConstant;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageFetcher;
import com.solmevex.libagriculture.net.news.NewsInfo;

import java.util.List;

/**
 * 资讯列表：图标、标题、简介、时间
 */
public class AdapterNews extends BaseAdapter {

    private Context context;
    /**
     * There is no setter, so showing new items means changing this same list and then calling
     * notifyDataSetChanged.
     */
    private List<NewsInfo> list;
    private ImageFetcher imageFetcher;

    public AdapterNews(Context context, List<NewsInfo> list, ImageFetcher imageFetcher) {
        this.context = context;
        this.list = list;
        this.imageFetcher = imageFetcher;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false);
        }
        // Views are looked up by id on every bind because no holder is kept.
        NewsInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.news_title_textview_news)).setText(info.title);
        ((TextView) convertView.findViewById(R.id.news_summary_textview_news)).setText(info.info_pro);
        ((TextView) convertView.findViewById(R.id.news_time_textview_news)).setText(info.create_date);
        // Called for every bind so a recycled row gets the current item's icon url.
        imageFetcher.loadImage(info.icon_url, (ImageView) convertView.findViewById(R.id.news_image_imageview_newslist),
                ImageConstant.ImageShowType.SRC);
        return convertView;
    }
}
