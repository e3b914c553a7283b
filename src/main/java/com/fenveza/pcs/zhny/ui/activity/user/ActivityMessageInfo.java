/*
 * System message screen: a RecyclerView of messages with pull-to-refresh, loaded in pages of 20.
 * loadMessages resets the paging state, empties the list and fetches page 1. Its reply refills
 * messages, sets noMoreData when the page comes back short, and switches between the list and the
 * empty text. pageIndex, loading and noMoreData are public fields, and the refresh and scroll
 * listeners are both given this activity.
 */
package com.fenveza.pcs.zhny.ui.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenveza.pcs.zhny.R;

import com.agri.app.core.manager.session.AppSession;
import com.agri.app.core.net.api.user.MessageItem;
import com.agri.app.core.net.api.user.MessageListRequest;
import com.agri.app.core.net.api.user.MessageListResponse;
import com.agri.app.core.net.callback.ResponseCallback;
import com.agri.app.core.ui.activity.base.BaseActivity;
import com.agri.app.core.ui.activity.user.MessageRefreshListener;
import com.agri.app.core.ui.activity.user.MessageScrollListener;
import com.agri.app.core.ui.adapter.user.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessageInfo extends BaseActivity {

    public List<MessageItem> messages = new ArrayList<>();
    public RecyclerView messageList;
    public MessageAdapter messageAdapter;
    public TextView emptyText;
    public TextView hintText;
    public SwipeRefreshLayout refreshLayout;
    public int pageIndex = 1;
    /**
     * True from the moment loadMessages sends its request until the reply arrives.
     */
    public boolean loading = false;
    /**
     * Set when a page returns fewer than 20 items; loadMessages clears it again at the start.
     */
    public boolean noMoreData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        setTitle("系统消息");

        emptyText = findViewById(R.id.message_empty);
        hintText = findViewById(R.id.hint);

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setColorSchemeColors(Color.parseColor("#169BD5"));
        refreshLayout.setOnRefreshListener(new MessageRefreshListener(this));

        messageList = findViewById(R.id.message_list);
        messageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        messageAdapter = new MessageAdapter(messages);
        messageList.setAdapter(messageAdapter);
        messageList.addOnScrollListener(new MessageScrollListener(this));

        loadMessages();
    }

    public final void loadMessages() {
        noMoreData = false;
        // Old messages are removed and the adapter is told at once, so the list shows empty while
        // page 1 loads.
        messages.clear();
        messageAdapter.notifyDataSetChanged();
        pageIndex = 1;
        loading = true;

        MessageListRequest request = new MessageListRequest();
        request.userId = AppSession.getInstance().getAccount().id;
        request.pageIndex = String.valueOf(pageIndex);
        request.pageSize = String.valueOf(20);
        request.send(new ResponseCallback<MessageListResponse>() {
            @Override
            public void onResponse(MessageListResponse response) {
                messages.clear();
                if (response != null) {
                    if (response.items != null) {
                        messages.addAll(response.items);
                        // Fewer than 20 items marks the last page: 13 items set noMoreData, while
                        // exactly 20 leave it false.
                        if (response.items.size() < 20) {
                            noMoreData = true;
                        }
                    }
                }

                messageAdapter.notifyDataSetChanged();

                // Reset whatever the reply was, including null.
                loading = false;
                if (messages.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    messageList.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    messageList.setVisibility(View.VISIBLE);
                }
                // The spinner is stopped only if a swipe started it; the load from onCreate leaves
                // it as it is.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
