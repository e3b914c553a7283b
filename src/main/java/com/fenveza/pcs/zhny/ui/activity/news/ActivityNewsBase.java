/*
 * Runs a news screen with a main tab group, a sub tab group, a pager and a title view, and sends a
 * request for the news columns of the current user and area. Both tab groups get library
 * checked-change listeners built with this activity, and the request callback is built the same
 * way. Every field is public, so that outside code can read and fill the views, lists and indexes
 * declared here.
 */
package com.fenveza.pcs.zhny.ui.activity.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenveza.pcs.zhny.R;

import app.common.lib.core.data.net.news.NewsColumn;
import app.common.lib.core.data.net.news.NewsColumnRequest;
import app.common.lib.core.tool.area.AreaTool;
import app.common.lib.core.tool.session.AppSession;
import app.common.lib.core.ui.activity.base.BaseLoadingActivity;
import app.common.lib.core.ui.activity.news.NewsColumnCallback;
import app.common.lib.core.ui.activity.news.NewsSubTabCheckedListener;
import app.common.lib.core.ui.activity.news.NewsTabCheckedListener;
import app.common.lib.core.ui.adapter.pager.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewsBase extends BaseLoadingActivity {
    public RadioGroup tabGroup, subTabGroup;
    public LinearLayout container;
    public HorizontalScrollView scrollView;
    public ViewPager viewPager = null;
    public FragmentTabAdapter pagerAdapter = null;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public TextView titleView;//标题
    public List<Integer> tabIds = new ArrayList<>();
    public List<Integer> subTabIds = new ArrayList<>();
    public List<NewsColumn> newsItems = new ArrayList<NewsColumn>();//主子栏目
    /**
     * Both indexes start at -1, which is not a valid tab position, so the first real selection
     * always differs from the stored one.
     */
    public int selectedIndex = -1, checkedIndex = -1;
    public String newsId = "", title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_sub);
        // The title extra may be missing, and TextUtils.isEmpty treats null as empty, so setTitle
        // only ever gets actual text.
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        tabGroup = (RadioGroup) findViewById(R.id.news_base_tab_group);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);

        subTabGroup = (RadioGroup) findViewById(R.id.news_sub_tab_group);
        viewPager = (ViewPager) findViewById(R.id.news_sub_viewpage);
        titleView = (TextView) findViewById(R.id.news_sub_title);
        container = (LinearLayout) findViewById(R.id.layout_container);

        // Both listeners are attached before the request is sent, so any change to the groups
        // after this point is seen by them.
        tabGroup.setOnCheckedChangeListener(new NewsTabCheckedListener(this));
        subTabGroup.setOnCheckedChangeListener(new NewsSubTabCheckedListener(this));
        // The column list is emptied before the request goes out, so whatever arrives for this
        // screen starts from no items.
        newsItems.clear();
        newsId = getIntent().getStringExtra("id");
        // The loading state is shown before the request is sent, and the callback built with this
        // activity receives the response.
        showLoading();
        NewsColumnRequest request = new NewsColumnRequest();
        request.userId = AppSession.getInstance().getUserId();
        // The current area's id is read directly, with no null check, so a current area must
        // already be set when this screen opens.
        request.areaId = AreaTool.getInstance().getCurrentArea().id;
        request.newsId = newsId;
        request.send(new NewsColumnCallback(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
