/*
 * Builds a screen of news lists from the sub-columns passed in the "subdata" extra, with one radio
 * tab and one NewsListFragment per sub-column, all behind a ViewPager. If there are no
 * sub-columns, it shows a single list keyed by the "pm_id" extra and hides the tabs. The fragments
 * list is shared with the pager adapter, so every change to it is followed by
 * notifyDataSetChanged. A checked tab moves the pager to the page at the tab's child position,
 * which works because tabs and fragments are appended in the same order.
 */
package com.fenveza.pcs.zhny.ui.activity.news;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenveza.pcs.zhny.R;

import app.common.lib.core.data.net.column.SubColumn;
import app.common.lib.core.ui.activity.base.BaseLoadingActivity;
import app.common.lib.core.ui.activity.news.NewsPageChangeListener;
import app.common.lib.core.ui.adapter.pager.FragmentTabAdapter;
import app.common.lib.core.ui.fragment.news.NewsListFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewsBaseCs extends BaseLoadingActivity {
    public RadioGroup tabGroup;
    public ViewPager viewPager = null;
    public FragmentTabAdapter pagerAdapter = null;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public List<SubColumn> subItems = new ArrayList<>();//栏目
    /**
     * checkedIndex starts at -1, so the first tab check never matches it and always reaches the
     * pager.
     */
    public int defaultTab = 2, checkedIndex = -1;
    public String pmId = "", title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_left);
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        tabGroup = (RadioGroup) findViewById(R.id.news_base_tab_group);
        viewPager = (ViewPager) findViewById(R.id.news_sub_viewpage);
        // The adapter wraps the same fragments list that the code below clears and fills, which is
        // why each fill ends with notifyDataSetChanged.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabGroup.setOnCheckedChangeListener(tabChangeListener);
        viewPager.b(new NewsPageChangeListener(this));
        subItems.clear();
        // The list is replaced by the deserialized extra through an unchecked cast, and it may
        // become null when the extra is absent.
        subItems = (List<SubColumn>) getIntent().getSerializableExtra("subdata");
        String id = getIntent().getStringExtra("id");
        pmId = getIntent().getStringExtra("pm_id");
        title = getIntent().getStringExtra("title");
        // With no sub-columns, one list fragment gets pm_id as its "newsid", the tabs stay hidden,
        // and the method returns before any tab is built.
        if (subItems == null || subItems.size() == 0) {
            tabGroup.setVisibility(View.GONE);
            fragments.clear();
            NewsListFragment frgment = new NewsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("newsid", pmId);
            frgment.setArguments(bundle);
            fragments.add(frgment);
            pagerAdapter.notifyDataSetChanged();
            return;
        } else {
            tabGroup.setVisibility(View.VISIBLE);
        }
        // A single sub-column with no name hides the tab bar, but the loop below still builds its
        // tab and fragment, so one page is shown.
        if (subItems.size() == 1 && TextUtils.isEmpty(subItems.get(0).name)) {
            tabGroup.setVisibility(View.GONE);
        } else {
            tabGroup.setVisibility(View.VISIBLE);
        }
        int device = getResources().getDisplayMetrics().widthPixels;
        // The screen width is split evenly between the tabs, so 1080 pixels and 3 sub-columns give
        // each tab 360 pixels.
        int width = device / subItems.size();
        fragments.clear();
        for (int i = 0; i < subItems.size(); i++) {
            // This local title shadows the field, and the field's value is only the fallback used
            // when a sub-column has no name.
            String title = subItems.get(i).name;
            ColorStateList stateList = getResources().getColorStateList(R.color.news_tab_text_color);
            RadioButton item = (RadioButton) LayoutInflater.from(this).inflate(R.layout.news_tab_layout, tabGroup, false);
            item.setText(title);
            // A generated id lets tabChangeListener find the button again through findViewById.
            int viewId = ViewCompat.generateViewId();
            item.setId(viewId);
            tabGroup.addView(item, width, FrameLayout.LayoutParams.MATCH_PARENT);

            NewsListFragment frgment = new NewsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("newsid", subItems.get(i).id);
            if (!TextUtils.isEmpty(title)) {
                bundle.putString("title", title);
            } else {
                bundle.putString("title", this.title);
            }
            frgment.setArguments(bundle);
            fragments.add(frgment);
            // Checking the first tab fires tabChangeListener with index 0. By then that tab's
            // fragment is already in the list, so the pager is sent to page 0 and checkedIndex
            // becomes 0.
            if (i == 0) {
                item.setChecked(true);
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }


    /**
     * The child position of the checked button is used as the page index. If the button isn't
     * found, indexOfChild returns -1 and the bounds check skips the move, but -1 is still stored.
     */
    public RadioGroup.OnCheckedChangeListener tabChangeListener = (group, checkedId) -> {
        RadioButton rbtn = group.findViewById(checkedId);
        int index = group.indexOfChild(rbtn);
        // Checking the tab that is already current does not move the pager again.
        if (index != checkedIndex) {
            if (fragments.size() > index && index >= 0) {
                viewPager.setCurrentItem(index);
            }
        }
        checkedIndex = index;
    };
}
