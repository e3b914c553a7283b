/*
 * Shows the news for one category, with one FragmentNewsBase page per sub-category read from the
 * intent extras "subdata", "id", "pm_id" and "title". With no sub-categories, a single page is
 * built from "pm_id" and the tab row is hidden. When there are sub-categories, a radio tab is
 * created for each. Checking a tab moves the pager, gives the fragment its id and name, and asks
 * for the newest news. Settled page swipes check the matching tab, which runs the same load path.
 * checkedIndex stops a repeat check of the same tab from loading again.
 */
package com.fenveza.pcs.zhny.view.activity.news;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterFragmentForViewPager;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitleWithUser;
import com.fenveza.pcs.zhny.view.fragment.news.FragmentNewsBase;
import com.solmevex.libagriculture.net.news.NewsSubProjectDownInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewsBaseCs extends ActivityBaseTitleWithUser {

    private RadioGroup tabGroup = null;         //新闻有父类时的分类标签
    private ViewPager viewPager = null;         //fragment的容器
    private AdapterFragmentForViewPager pagerAdapter = null;     //fragment的适配器
    private List<Fragment> fragments = new ArrayList<>();     //存储fragment的变量

    /**
     * Radio ids in tab order, so a page index maps to the tab that onPageSelected should check.
     */
    private List<Integer> radioIds = new ArrayList<>();  //存储标签的id，在showSubTabs方法里赋值
    private List<NewsSubProjectDownInfo> subItems = new ArrayList<>();   //当前页面当前父标题下的所有子标签数据

    /**
     * Last scroll state reported by the pager. It starts at 2 (ViewPager.SCROLL_STATE_SETTLING),
     * so a page selection made before any scroll still syncs the tab.
     */
    private int currentPosition = 2;        //ViewPager的滑动状态

    /**
     * Starts at -1 so the first tab check always loads news.
     */
    private int checkedIndex = -1;         //当前点中的tab的position
    private String categoryId = "";         //子tab列表所属的父tab的id（从上一页传过来）
    private String pmId = "";               //新闻无子分类时的type
    private String title = "";               //页面标题
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_news);

        title = getIntent().getStringExtra("title");        //上一页点中的title
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        initViews();
        // Listeners are registered before loadData, so the first-tab check inside showSubTabs goes
        // through onCheckedChanged and loads that tab's news.
        initListeners();
        // 加载分类数据
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 实例化view
     */
    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_title);
        viewPager = (ViewPager) findViewById(R.id.consult_view_pager);
    }


    /**
     * 注册各种监听事件
     */
    private void initListeners() {

        /**
         * 顶部标签选中监听
         */
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            //这里的onCheckedChanged是tabgroup中的tab选中监听
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //判断点击的标签和当前的是不是同一个
                int index = group.indexOfChild(group.findViewById(checkedId));
                // Reloads only for a new tab whose index has a fragment. The index is the tab's
                // child position, which matches the fragment and subItems order built in
                // showSubTabs.
                if (index != checkedIndex
                        && index < fragments.size() && index >= 0) {
                    viewPager.setCurrentItem(index);
                    FragmentNewsBase fragment = (FragmentNewsBase) fragments.get(index);

                    //传当前分类的id
                    fragment.setNewsID(subItems.get(index).xm_id);

                    // A blank sub-category name falls back to the page title from the intent.
                    if (subItems.get(index).xm_name != null && !subItems.get(index).xm_name.trim().equals("")) {
                        fragment.setNewsName(subItems.get(index).xm_name);
                    } else {
                        fragment.setNewsName(title);
                    }
                    if (fragment != null) {
                        fragment.reqNewestNews();
                    }
                }
                // Stored even when the index was out of range, so the next valid check counts as a
                // change.
                checkedIndex = index;
            }
        });

        /**
         * viewpager滑动事件监听，改变radiogroup头部的顶部
         */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Keeps the scroll state so onPageSelected can tell a released swipe apart from
                // other selections.
                currentPosition = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The tab is synced only when the selection arrives while settling (state 2).
                // Checking the tab then loads that page through onCheckedChanged.
                if (currentPosition != 2) {
                    return;
                }
                tabGroup.check(radioIds.get(arg0));
                System.out.println("onPageSelected:" + arg0);
            }
        });

    }


    /**
     * 读取上一页传入的分类数据
     */
    private void loadData() {
        subItems.clear();
        // The clear acts on the old list, and the intent list then replaces it. That list may be
        // null, which the check below handles.
        subItems = (List<NewsSubProjectDownInfo>) getIntent().getSerializableExtra("subdata");
        categoryId = getIntent().getStringExtra("id");
        pmId = getIntent().getStringExtra("pm_id");
        String t = getIntent().getStringExtra("title");
        if (subItems == null || subItems.size() == 0) {
            tabGroup.setVisibility(View.GONE);
            fragments.clear();
            FragmentNewsBase fragment = new FragmentNewsBase();
            fragments.add(fragment);
            pagerAdapter = new AdapterFragmentForViewPager(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            // On the single-page path, the news id comes from "pm_id" and the name from the intent
            // title.
            fragment.setNewsID(pmId);
            fragment.setNewsName(t);
            fragment.reqNewestNews();
        } else {
            tabGroup.setVisibility(View.VISIBLE);
            showSubTabs(subItems);
        }
    }


    /**
     * 动态加子tab
     */
    protected void showSubTabs(List<NewsSubProjectDownInfo> items) {
        // A single entry with an empty name stands for "no sub-categories". The tab row is hidden,
        // but one page and one tab are still built, so loading still goes through the tab check.
        // items must be non-empty, as loadData ensures.
        if (items.size() == 1 && TextUtils.isEmpty(items.get(0).xm_name)) {
            // 如果分类只有1个，并且名称为空，则表示没有子分类
            tabGroup.setVisibility(View.GONE);
        } else {
            tabGroup.setVisibility(View.VISIBLE);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int scrennW = dm.widthPixels;    //获取手机屏幕宽度

        int H = dm.heightPixels;
        // Tabs split the screen width evenly. For example, 1080 px across 4 items gives 270 px per
        // tab.
        int everyW = scrennW / items.size();    //每个标签的宽度
        fragments = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String text = items.get(i).xm_name;
            ColorStateList csl = getResources().getColorStateList(R.color.color_user_consult_radio_text);
            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radiobutton, null, false);
            rb.setText(text);
            // Ids run 10000, 10001, … in item order and are recorded in radioIds for the
            // pager-to-tab mapping.
            rb.setId(10000 + i);
            tabGroup.addView(rb, everyW, ViewGroup.LayoutParams.MATCH_PARENT);
            radioIds.add(rb.getId());
            FragmentNewsBase fragment = new FragmentNewsBase();
            fragments.add(fragment);
        }
        // Checking the first tab fires the listener, which sets the fragment's id and name and
        // requests its news.
        tabGroup.check(radioIds.get(0));
        pagerAdapter = new AdapterFragmentForViewPager(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }
}
