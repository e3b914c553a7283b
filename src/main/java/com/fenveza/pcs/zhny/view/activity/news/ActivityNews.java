/*
 * Shows a paged news list under a banner holding the newest notice, loading both through the
 * shared download queue and the net pack cache. Requests are queued with PcsDataDownload, and
 * onReceiverResult calls refreshNotice or refreshNews when a matching id finishes. Those methods
 * read the down pack from PcsDataManager by key rather than from the callback. A pull-down
 * restarts at page 1 and replaces the list, while a lift asks for currentPage and appends. The
 * refresh listener and refreshNews share isNewestNews and currentPage, so the flag from the last
 * gesture decides whether the next page that arrives replaces or extends the list.
 */
package com.fenveza.pcs.zhny.view.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.news.AdapterNews;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitleWithUser;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.myview.PullToRefreshListView;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.news.NewsInfo;
import com.solmevex.libagriculture.net.news.PackNewsQueryDown;
import com.solmevex.libagriculture.net.news.PackNewsQueryUp;
import com.solmevex.libagriculture.net.news.PackNoticeQueryDown;
import com.solmevex.libagriculture.net.news.PackNoticeQueryUp;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯首页
 *
 */
public class ActivityNews extends ActivityBaseTitleWithUser {

    /**
     * Number of items asked for per page; it is sent as a string in every news request.
     */
    private static final int PAGE_SIZE = 6;

    private PullToRefreshListView pullToRefreshListView = null;
    private TextView tvNotice = null;
    private LinearLayout llNotice = null;
    /**
     * Next page to request. reqNewestNews resets it to 1, and refreshNews raises it only after a
     * non-empty page. For example, once the first page loads it becomes 2, so a lift then asks for
     * page 2.
     */
    private int currentPage = 1;
    /**
     * Backing list handed to adapterNews; it is cleared or appended in place so the adapter keeps
     * the same reference.
     */
    private List<NewsInfo> newsList = new ArrayList<NewsInfo>();
    private AdapterNews adapterNews = null;
    /**
     * Mode of the latest request: true replaces the list with the page that arrives, false appends
     * it.
     */
    private boolean isNewestNews = true;

    private PackNoticeQueryDown noticeDown = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setTitle(R.string.text_news_notice);
        showProgressDialog();
        initView();
        initEvent();
        initData();
        MyAppActivity.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_fresh_view);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        llNotice = (LinearLayout) findViewById(R.id.ll_notice);
    }

    private void initEvent() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position goes straight to the adapter, and that item's
                // pk_information opens the detail screen.
                NewsInfo newsInfo = (NewsInfo) adapterNews.getItem(i);
                gotoNewsDetail(newsInfo.pk_information);
            }
        });
    }

    private void initData() {
        adapterNews = new AdapterNews(this, newsList, getImageFetcher());
        pullToRefreshListView.setAdapter(adapterNews);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The request is only queued here; its result arrives later through
                // onReceiverResult, after this flag has been set.
                reqNewestNews();
                isNewestNews = true;
            }

            @Override
            public void onLiftRefresh() {
                reqMoreNews();
                isNewestNews = false;
            }
        });
        // Shows any cached notice and queues the notice and first-page requests. refreshNews first
        // renders whatever news pack is already cached; reqNewestNews then resets the page, so only
        // the fresh first page advances it.
        reqNotice();
        refreshNews();
        reqNewestNews();
    }

    /**
     * 打开资讯详情页面
     *
     * @param id 资讯ID
     */
    private void gotoNewsDetail(String id) {
        Intent intent = new Intent(ActivityNews.this, ActivityNewsDetail.class);
        intent.putExtra("newsId", id);
        startActivity(intent);
    }

    /**
     * 请求最新的资讯信息
     */
    private void reqNewestNews() {
        // Resetting here makes a pull-down always restart at page 1, however many pages were
        // appended before.
        currentPage = 1;
        PackNewsQueryUp reqNewestNewsInfo = new PackNewsQueryUp();
        reqNewestNewsInfo.currentpage = String.valueOf(currentPage);
        reqNewestNewsInfo.pagesize = String.valueOf(PAGE_SIZE);
        PcsDataDownload.addDownload(reqNewestNewsInfo);
    }

    /**
     * 获取更多的资讯信息
     */
    private void reqMoreNews() {
        PackNewsQueryUp reqNewestNewsInfo = new PackNewsQueryUp();
        // Reads currentPage without changing it; refreshNews advances it only when the page is
        // non-empty, so after an empty page the next lift asks for the same page again.
        reqNewestNewsInfo.currentpage = String.valueOf(currentPage);
        reqNewestNewsInfo.pagesize = String.valueOf(PAGE_SIZE);
        PcsDataDownload.addDownload(reqNewestNewsInfo);
    }

    /**
     * 请求《公告公示》信息
     */
    private void reqNotice() {
        PackNoticeQueryUp up = new PackNoticeQueryUp();
        up.pagesize = "1";// 只要最新的一条公示信息
        // Shows any cached notice straight away, before the fresh one is downloaded.
        refreshNotice();
        PcsDataDownload.addDownload(up);
    }

    /**
     * 刷新列表
     */
    private void refreshNews() {

        // Null means no news pack has been stored yet, so the progress dialog stays open and the
        // list is left unchanged.
        PackNewsQueryDown newsQueryDown = (PackNewsQueryDown) PcsDataManager.getInstance().
                getNetPack("information_query");

        if (newsQueryDown == null) {
            return;
        }
        dimissProgressDialog();
        if (isNewestNews) {
            // An empty first page keeps the old list on screen and does not advance currentPage.
            if (newsQueryDown.infos.size() == 0) {
                showToast("\u65e0\u6570\u636e\uff01");
                pullToRefreshListView.onRefreshComplete();
            } else {
                newsList.clear();
                newsList.addAll(newsQueryDown.infos);
                adapterNews.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                currentPage++;
            }
        } else {
            if (newsQueryDown.infos.size() == 0) {
                showToast("\u65e0\u65b0\u6570\u636e\uff01");
                pullToRefreshListView.onLiftRefreshComplete();
            } else {
                // Appends without clearing, so the older pages stay above the new one.
                newsList.addAll(newsQueryDown.infos);
                adapterNews.notifyDataSetChanged();
                pullToRefreshListView.onLiftRefreshComplete();
                currentPage++;
            }
        }
    }

    /**
     * 刷新《公告公示》信息
     */
    private void refreshNotice() {
        noticeDown = (PackNoticeQueryDown) PcsDataManager.getInstance().
                getNetPack("notice_query");
        if (null == noticeDown) {
            return;
        }
        // An empty notice list or empty content leaves the banner text as it was.
        if (noticeDown.infos.size() < 1) {
            return;
        }
        String notice = noticeDown.infos.get(0).notice_content;
        if (!TextUtils.isEmpty(notice)) {
            tvNotice.setText(notice);
        }
    }

    @Override
    public void onReceiverResult(String id, String result) {
        // Only an empty result string is treated as a finished download; an error of the news
        // request only closes the progress dialog and the refresh indicators.
        if (!TextUtils.isEmpty(result)) {
            if (id.equals("information_query")) {
                dimissProgressDialog();
                pullToRefreshListView.onRefreshComplete();
                pullToRefreshListView.onLiftRefreshComplete();
            }
            return;
        }
        // The id says which pack is ready; each refresh method then reads its own pack from the
        // cache.
        if (id.equals("notice_query")) {
            refreshNotice();
        }
        if (id.equals("information_query")) {
            refreshNews();
        }
    }
}
