/*
 * Reuses the sub-project news screen with a fixed monitor title in place of the title extra. Its
 * initView builds, as locals, five sample NewsInfo items, two FragmentNewsBase instances and two
 * tab titles from string resources. The first fragment's refresh listener only shows a toast and
 * ends the matching refresh animation.
 */
package com.fenveza.pcs.zhny.view.activity.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.fragment.news.FragmentNewsBase;
import com.fenveza.pcs.zhny.view.myview.PullToRefreshListView;
import com.solmevex.libagriculture.net.news.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewsBaseMonitor extends ActivityNewsBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, so it replaces any title set from the intent extra.
        setTitle(R.string.text_news_monitor);
        // Calls this class's own private initView; the base class's private initView has already
        // run inside super.onCreate.
        initView();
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

        List<NewsInfo> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            NewsInfo info = new NewsInfo();
            info.create_date = "2016-4-27";
            info.title = "titletitletitle";
            list.add(info);
        }
        final FragmentNewsBase fragmentTemp = new FragmentNewsBase();
        final FragmentNewsBase fragmentPollution = new FragmentNewsBase();

        fragmentTemp.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showToast("1");
                // Ends the pull-down animation at once, since this listener loads no data.
                fragmentTemp.onRefreshComplete();
            }

            @Override
            public void onLiftRefresh() {
                showToast("1 Lift");
                // Likewise ends the lift animation straight after the toast.
                fragmentTemp.onLiftRefreshComplete();
            }
        });

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(fragmentTemp);
        fragmentList.add(fragmentPollution);

        List<String> titleList = new ArrayList<String>();
        titleList.add(getResources().getString(R.string.text_news_monitor_soil_moisture_content));
        titleList.add(getResources().getString(R.string.text_news_monitor_dry));
    }
}
