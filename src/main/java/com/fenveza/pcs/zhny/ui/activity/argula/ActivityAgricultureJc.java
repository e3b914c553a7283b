/*
 * Lists agricultural news items in a ListView and fetches further pages when the user stops
 * scrolling at the bottom. onCreate binds the adapter to the items list and sends page 1 through
 * the reused request object with a JcListCallback. The scroll listener raises page and sends the
 * same object again with a JcMoreCallback. The loading flag is the only gate against repeated
 * load-more requests, and this class only reads it.
 */
package com.fenveza.pcs.zhny.ui.activity.argula;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import lib.shared.app.core.data.net.agri.AgriNewsItem;
import lib.shared.app.core.data.net.agri.AgriNewsListRequest;
import lib.shared.app.core.ui.activity.agri.JcItemClickListener;
import lib.shared.app.core.ui.activity.agri.JcListCallback;
import lib.shared.app.core.ui.activity.agri.JcMoreCallback;
import lib.shared.app.core.ui.activity.base.BaseActivity;
import lib.shared.app.core.ui.adapter.agri.AgriNewsAdapter;
import lib.shared.app.core.util.session.AppSession;

import java.util.ArrayList;
import java.util.List;

public class ActivityAgricultureJc extends BaseActivity {

    // 新闻页面的列表
    public ListView listView;

    // 装载新闻的容器
    public List<AgriNewsItem> items = new ArrayList<AgriNewsItem>();

    // 下拉列表的新闻适配器
    public AgriNewsAdapter adapter;

    public boolean loading = false;

    public TextView hintView;

    /**
     * One request object serves every page: page, userId and type are rewritten before each send,
     * so userId is read from the session at send time.
     */
    public AgriNewsListRequest request = new AgriNewsListRequest();
    /**
     * Starts at 1 for the first request; each load-more raises it before sending, so the second
     * request asks for page 2.
     */
    public int page = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));

        setContentView(2131361820);

        listView = (ListView)this.findViewById(2131165718);
        adapter = new AgriNewsAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        hintView = (TextView) this.findViewById(2131166046);
        listView.setOnItemClickListener(new JcItemClickListener(this));
        showLoadingDialog("正在加载中...");
        request.page = page;
        request.userId = AppSession.getInstance().getUserId();
        request.type = "2";
        request.send(new JcListCallback(ActivityAgricultureJc.this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //当滑到最底部时加载更多
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                Log.e("position", view.getLastVisiblePosition() + "");
                // Bottom means the last visible index equals count minus one, e.g. 20 rows with
                // index 19 visible. With an empty list both sides are -1, so stopping a scroll on
                // an empty list also requests the next page.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    Log.e("dev", "到了底部，加载更多");
                    if (!loading){
                        showLoading();
                        // The page number advances before any response arrives, and nothing here
                        // lowers it again.
                        page ++;
                        request.page = page;
                        request.userId = AppSession.getInstance().getUserId();
                        request.type = "2";
                        request.send(new JcMoreCallback(ActivityAgricultureJc.this));
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    };

}
