/*
 * Shows two paged lists: one loaded by a request with type "1", and a second one with its own
 * request. Each list asks for one more page when the user stops scrolling with its last row in
 * view. loadData fetches the first list's opening page from onCreate. Later pages of both lists
 * are sent with listener classes from another package, and each of those is handed this activity.
 * Each list keeps its own page counter, loaded-all flag, request object and backing list, and its
 * adapter is given that same list object.
 */
package com.fenveza.pcs.zhny.ui.activity.argula;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import app.agri.client.core.data.callback.ResponseListener;
import app.agri.client.core.data.remote.agriculture.PropagandaItem;
import app.agri.client.core.data.remote.agriculture.PropagandaListRequest;
import app.agri.client.core.data.remote.agriculture.PropagandaListResponse;
import app.agri.client.core.data.remote.agriculture.SecondaryPropagandaItem;
import app.agri.client.core.data.remote.agriculture.SecondaryPropagandaRequest;
import app.agri.client.core.ui.activity.agriculture.PropagandaItemClickListener;
import app.agri.client.core.ui.activity.agriculture.PropagandaLoadMoreListener;
import app.agri.client.core.ui.activity.agriculture.RadioOneClickListener;
import app.agri.client.core.ui.activity.agriculture.RadioTwoClickListener;
import app.agri.client.core.ui.activity.agriculture.SecondaryItemClickListener;
import app.agri.client.core.ui.activity.agriculture.SecondaryLoadMoreListener;
import app.agri.client.core.ui.activity.base.BaseActivity;
import app.agri.client.core.ui.adapter.agriculture.PropagandaAdapter;
import app.agri.client.core.ui.adapter.agriculture.SecondaryPropagandaAdapter;
import app.agri.client.core.util.session.AppSession;

import java.util.ArrayList;
import java.util.List;

public class ActivityAgriculturePropaganda extends BaseActivity {
    public ListView listView;
    public List<PropagandaItem> items = new ArrayList<>();
    public PropagandaAdapter listAdapter;
    public TextView emptyView;
    public RadioButton radioOne, radioTwo;
    /**
     * loadData sets this from the size of each page it receives. While true, the scroll listener
     * for the first list sends no further request.
     */
    public boolean loadedAll = false;
    /**
     * Last page number requested for the first list. loadData sends it as 1, and it is raised
     * before each scroll-triggered request, so the first load-more asks for page 2.
     */
    public int pageIndex = 1;
    public PropagandaListRequest request = new PropagandaListRequest();
    public ListView subListView;
    public List<SecondaryPropagandaItem> subItems = new ArrayList<>();
    public boolean subLoadedAll = false;
    /**
     * Page counter for the second list. Like pageIndex it starts at 1, so its first
     * scroll-triggered request is for page 2.
     */
    public int subPageIndex = 1;
    /**
     * Unlike the first list's request, this one is never given a type in this class.
     */
    public SecondaryPropagandaRequest subRequest = new SecondaryPropagandaRequest();
    public SecondaryPropagandaAdapter secondAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agricuturepropa);
        setTitle(getIntent().getStringExtra("title"));
        radioOne = (RadioButton) findViewById(R.id.radio_one);
        radioTwo = (RadioButton) findViewById(R.id.radio_two);

        listView = (ListView) findViewById(R.id.mainListView);
        listAdapter = new PropagandaAdapter(this, items);
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(scrollListener);

        emptyView = (TextView) findViewById(R.id.emptyView);

        subListView = (ListView) findViewById(R.id.subListView);
        secondAdapter = new SecondaryPropagandaAdapter(this, subItems);
        subListView.setAdapter(secondAdapter);
        subListView.setOnScrollListener(subScrollListener);

        listView.setOnItemClickListener(new PropagandaItemClickListener(this));
        radioTwo.setOnClickListener(new RadioTwoClickListener(this));
        radioOne.setOnClickListener(new RadioOneClickListener(this));

        subListView.setOnItemClickListener(new SecondaryItemClickListener(this));

        // Only the first list is requested here; no first page of the second list is fetched in
        // this method.
        loadData();
    }

    public OnScrollListener subScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {//当停止滚动时
                Log.e("position", view.getLastVisiblePosition() + "");
                // Matches only when the last row is shown. For example, with 10 rows, a last
                // visible position of 9 equals 10 - 1.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    Log.e("jzy", "到了底部，加载更多");
                    if (!subLoadedAll) {
                        showLoading("正在加载中...");
                        // The counter is raised before sending, so after page 3 this request
                        // carries page 4.
                        ++subPageIndex;
                        subRequest.page = subPageIndex;
                        // The token is read from the session again for each request.
                        subRequest.token = AppSession.getInstance().getToken();
                        subRequest.sendRequest(new SecondaryLoadMoreListener(ActivityAgriculturePropaganda.this));
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    public OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {//当停止滚动时
                Log.e("position", view.getLastVisiblePosition() + "");
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    Log.e("jzy", "到了底部，加载更多");
                    // Unlike the second list's handler, this one calls showLoading with no
                    // message.
                    if (!loadedAll) {
                        showLoading();
                        ++pageIndex;
                        request.page = pageIndex;
                        request.token = AppSession.getInstance().getToken();
                        // The type is set again so later pages match the query used by loadData.
                        request.type = "1";
                        request.sendRequest(new PropagandaLoadMoreListener(ActivityAgriculturePropaganda.this));
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void loadData() {
        showLoading("正在加载中...");
        request.page = pageIndex;
        request.token = AppSession.getInstance().getToken();
        request.type = "1";
        // The result is handled in place here. Later pages go to PropagandaLoadMoreListener
        // instead.
        request.sendRequest(new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // This cast has no type check. A null response skips every update below, leaving
                // the list and empty view as they were.
                PropagandaListResponse resp = (PropagandaListResponse) response;
                // Loading is hidden before the null check, so the indicator closes even when no
                // response object arrives.
                hideLoading();
                if (resp != null) {
                    // A page of exactly 10 rows means more may exist. Any other count, for example
                    // 7 or 11, marks the list finished, so scrolling to the bottom sends nothing
                    // more.
                    if (resp.items.size() == 10) {
                        loadedAll = false;
                    } else {
                        loadedAll = true;
                    }
                    // An empty result replaces the list with the empty-state text. The empty page
                    // is still appended and the adapter notified below.
                    if (resp.items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    items.addAll(resp.items);
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
