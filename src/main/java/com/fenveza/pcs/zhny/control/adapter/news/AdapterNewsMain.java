/*
 * Lists news sections with the same item_news_list row: name, description and image come from each
 * NewsSubProjectInfo, and the time view is never written, so it shows what the layout inflates.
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
import com.solmevex.libagriculture.net.news.NewsSubProjectInfo;

import java.util.List;

/**
 * 农气资讯栏目列表：图片、名称、描述
 */
public class AdapterNewsMain extends BaseAdapter {

    private Context context;
    private List<NewsSubProjectInfo> list;
    private ImageFetcher imageFetcher;

    public AdapterNewsMain(Context context, List<NewsSubProjectInfo> list, ImageFetcher imageFetcher) {
        this.context = context;
        this.list = list;
        this.imageFetcher = imageFetcher;
    }

    /**
     * Replaces the held list with the given one and refreshes; the list is not copied, so later
     * changes to it show after the next refresh.
     */
    public void setData(List<NewsSubProjectInfo> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false);
        }
        // Views are looked up by id on every bind since no holder is kept.
        NewsSubProjectInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.news_title_textview_news)).setText(info.son_info_name);
        ((TextView) convertView.findViewById(R.id.news_summary_textview_news)).setText(info.son_info_desc);
        // Runs on every bind so a recycled row gets the current section's image url.
        imageFetcher.loadImage(info.son_info_img, (ImageView) convertView.findViewById(R.id.news_image_imageview_newslist),
                ImageConstant.ImageShowType.SRC);
        return convertView;
    }
}
