/*
 * Hosts one news-list fragment per sub-project in a ViewPager, with a row of radio buttons acting
 * as tabs. Sub-projects arrive as the serializable subdata extra. With none, the tabs are hidden
 * and a single fragment loads news for the pm_id extra. Checking a tab moves the pager to the same
 * index, passes that sub-project's id and name to its fragment and asks it for the newest news. A
 * page selection checks the matching tab only while the last reported scroll state is
 * SCROLL_STATE_SETTLING.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterFragmentForViewPager;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitleWithUser;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.fragment.news.FragmentNewsBase;
import com.solmevex.libagriculture.net.news.NewsSubProjectDownInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯基类
 *
 */
public class ActivityNewsBase extends ActivityBaseTitleWithUser {

    private RadioGroup mRadioGroup = null;
    private ViewPager viewPager = null;
    /**
     * Rebuilt whenever the fragment list is rebuilt.
     */
    private AdapterFragmentForViewPager adapter = null;
    // 子项目对应的fragment
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    // 存储每个选项的id
    private List<Integer> idList = new ArrayList<Integer>();
    // 2 代表了 ViewPager的三个状态之一 SCROLL_STATE_SETTLING
    private int nState = 2;
    // radio索引
    private int nCurrentRadioIndex = -1;

    // 传入的项目id
    private String currentProjectID = "";
    // 传入的pm_id
    private String currentPm_id = "";
    // 标题名
    private String title = "";
    // 子项目数据
    private List<NewsSubProjectDownInfo> list = new ArrayList<NewsSubProjectDownInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_news);
        // The title extra is also the fallback tab name for sub-projects without a name.
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        initView();
        initEvent();
        initData();
        MyAppActivity.getInstance().addActivity(this);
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

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_title);
        viewPager = (ViewPager) findViewById(R.id.consult_view_pager);
    }

    private void initEvent() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获得单选按钮的索引
                int nRadioIndex = group.indexOfChild(group.findViewById(checkedId));
                // Skips the tab that is already current and any index outside the fragment list,
                // such as -1 when the checked id is not a child of the group.
                if (nRadioIndex != nCurrentRadioIndex &&
                        nRadioIndex < fragmentList.size() && nRadioIndex >= 0) {
                    viewPager.setCurrentItem(nRadioIndex);
                    FragmentNewsBase fragmentNews = (FragmentNewsBase) fragmentList.get(nRadioIndex);
                    // The list and fragmentList are built in the same order by setFragmentList, so
                    // one index serves both.
                    fragmentNews.setNewsID(list.get(nRadioIndex).xm_id);
                    if (list.get(nRadioIndex).xm_name != null
                            && !list.get(nRadioIndex).xm_name.trim().equals("")) {
                        fragmentNews.setNewsName(list.get(nRadioIndex).xm_name);
                    } else {
                        fragmentNews.setNewsName(title);
                    }
                    if (fragmentNews != null) {
                        fragmentNews.reqNewestNews();
                    }
                }
                // Recorded even when the guard failed, so an out-of-range index also becomes the
                // current one.
                nCurrentRadioIndex = nRadioIndex;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int nFragmentIndex) {
                // Selections reported in any other scroll state are ignored; nState starts at
                // settling, so the first selection is honoured.
                if (nState != ViewPager.SCROLL_STATE_SETTLING) {
                    return;
                }
                // 取相应的单选按钮给选中
                mRadioGroup.check(idList.get(nFragmentIndex));
                System.out.println("onPageSelected:" + nFragmentIndex);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
                nState = arg0;
            }
        });
    }

    private void initData() {
        list.clear();
        // Replaces the list cleared above with the extra; a null or empty extra takes the
        // single-fragment branch below.
        list = (List<NewsSubProjectDownInfo>) getIntent().getSerializableExtra("subdata");//传递过来的数据
        currentProjectID = getIntent().getStringExtra("id");
        currentPm_id = getIntent().getStringExtra("pm_id");
        String news_name = getIntent().getStringExtra("title");
        if (list != null && list.size() != 0) {
            mRadioGroup.setVisibility(View.VISIBLE);
            setFragmentList(list);
        } else {
            mRadioGroup.setVisibility(View.GONE);
            fragmentList.clear();
            FragmentNewsBase fragmentNews = new FragmentNewsBase();
            fragmentList.add(fragmentNews);
            adapter = new AdapterFragmentForViewPager(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            fragmentNews.setNewsID(currentPm_id);
            fragmentNews.setNewsName(news_name);
            fragmentNews.reqNewestNews();
        }
    }

    /**
     * 根据子列表项目设置viewpage和title
     */
    protected void setFragmentList(List<NewsSubProjectDownInfo> info) {

        if (info.size() == 1 && TextUtils.isEmpty(info.get(0).xm_name)) { // 只有一个无名子项目时隐藏选项栏
            mRadioGroup.setVisibility(View.GONE);
        } else {
            mRadioGroup.setVisibility(View.VISIBLE);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int rgScreenWidth = dm.widthPixels;
        int rgScreenHigh = dm.heightPixels;
        // Tabs share the screen width equally, e.g. 1080 px over 3 sub-projects gives 360 px each;
        // info must be non-empty, as initData ensures, or this divides by zero.
        int rgWidth = rgScreenWidth / info.size();

        fragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < info.size(); i++) {
            String title = info.get(i).xm_name;
            ColorStateList csl = getResources().
                    getColorStateList(R.color.color_user_consult_radio_text);
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radiobutton, null, false);
            radioButton.setText(title);
            // Tab i gets id 10000 + i, and idList maps page index i back to that id for
            // onPageSelected.
            radioButton.setId(i + 10000);
            mRadioGroup.addView(radioButton, rgWidth, RadioGroup.LayoutParams.MATCH_PARENT);
            idList.add(radioButton.getId());

            FragmentNewsBase fragmentNews = new FragmentNewsBase();
            fragmentList.add(fragmentNews);

        }
        // Checking the first tab fires the checked-change listener, which gives the first fragment
        // its sub-project and requests its news.
        mRadioGroup.check(idList.get(0));
        adapter = new AdapterFragmentForViewPager(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }

}
