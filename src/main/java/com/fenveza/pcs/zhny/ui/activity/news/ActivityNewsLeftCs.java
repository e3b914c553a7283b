/*
 * Shows a list of news items and requests them for the current user, with the loading state shown
 * while the request is out.
 */
package com.fenveza.pcs.zhny.ui.activity.news;

import android.os.Bundle;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.ui.view.MyListView;

import app.common.lib.core.data.net.news.NewsListItem;
import app.common.lib.core.data.net.news.NewsListRequest;
import app.common.lib.core.tool.session.AppSession;
import app.common.lib.core.ui.activity.base.BaseLoadingActivity;
import app.common.lib.core.ui.activity.news.NewsListCallback;
import app.common.lib.core.ui.adapter.news.NewsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewsLeftCs extends BaseLoadingActivity {
    public MyListView listView = null;
    public NewsListAdapter adapter = null;
    public List<NewsListItem> items = new ArrayList<NewsListItem>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setTitle("农气资讯");
        listView = (MyListView) findViewById(R.id.news_list);
        // The adapter is built on the same items list, so the items that fill this list are the
        // ones the adapter shows.
        adapter = new NewsListAdapter(this, items);
        listView.setAdapter(adapter);
        showLoading();
        NewsListRequest request = new NewsListRequest();
        request.userId = AppSession.getInstance().getUserId();
        // The callback is built with this activity, which exposes the list, the adapter and the
        // items as public fields.
        request.send(new NewsListCallback(this));
    }
}
