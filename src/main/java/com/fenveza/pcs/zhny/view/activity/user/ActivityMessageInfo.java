/*
 * Shows the signed-in user's messages as a list filled 20 at a time. The first page goes out
 * through PcsDataDownload and comes back in onReceiverResult, which replaces the list with the
 * pack cached under the request's name. Later pages go through NetTask in loadNextPage and are
 * appended. The loading and noMore flags are shared by the scroll listener, the swipe refresh and
 * the NetTask callback; they keep one next-page request in flight at a time and stop paging after
 * a short page. Message ids are saved to shared preferences on back, on the back icon and on
 * destroy.
 */
package com.fenveza.pcs.zhny.view.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.common.callback.LoadMoreCallback;
import com.fenveza.pcs.zhny.control.adapter.message.MessageAdapter;
import com.fenveza.pcs.zhny.control.scroll.LoadMoreScrollListener;
import com.fenveza.pcs.zhny.control.tool.NetTask;
import com.fenveza.pcs.zhny.control.tool.SharedPreferencesUtil;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;
import com.solmevex.libagriculture.net.message.MessageItem;
import com.solmevex.libagriculture.net.message.MessageListRequest;
import com.solmevex.libagriculture.net.message.MessageListResponse;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessageInfo extends ActivityBaseTitle {

	private SwipeRefreshLayout refreshLayout;
	private ListView messageList;
	private MessageAdapter adapter;
	private List<MessageItem> messages;
	private TextView loadMoreView;

	private boolean loading = false;
	private boolean noMore = false;
	private LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(
			new LoadMoreCallback() {

				@Override
				public void onLoadMore(Object s) {
					if (!loading && !noMore) {
						loadNextPage();
						showLoadMore(true);
						// Set only after the request starts. It is cleared when the
						// request completes.
						loading = true;
					}
				}
			});

	/**
	 * Number of the last page asked for by loadNextPage. The first-page request always asks for
	 * "1" and does not read this field.
	 */
	private int page = 1;
	private TextView emptyView;

	/**
	 * Keeps the first-page request so onReceiverResult can match incoming packs by its name.
	 * loadNextPage builds its own local request and leaves this field untouched.
	 */
	private MessageListRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_info);
		setTitle("系统消息");
		initViews();
		initAdapter();
		initState();
		initRefresh();
	}

	private void initAdapter() {
		messages = new ArrayList<MessageItem>();
		adapter = new MessageAdapter(this, messages);
		messageList.setAdapter(adapter);
		messageList.setOnScrollListener(scrollListener);
	}

	private void initRefresh() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
		refreshLayout.setColorSchemeColors(Color.parseColor("#169BD5"));
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh during a next-page load is refused by stopping the spinner. Otherwise
				// paging state is reset, so the next scroll asks for page 2 after the reloaded
				// first page.
				if (loading) {
					refreshLayout.setRefreshing(false);
				} else if (refreshLayout.isRefreshing()) {
					page = 1;
					noMore = false;
					loadFirstPage();
				}
			}
		});
	}

	private void initViews() {
		messageList = (ListView) findViewById(R.id.lv_message_out);
		loadMoreView = (TextView) findViewById(R.id.tv_more);
		emptyView = (TextView) findViewById(R.id.tv_null);
	}

	private void initState() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveMessages(messages);
				finish();
			}
		});
		page = 1;
		loading = false;
		noMore = false;
		loadFirstPage();
	}

	private void loadFirstPage() {
		request = new MessageListRequest();
		request.userId = ToolUserInfo.getInstance().getUserInfo().pk_user;
		request.page = "1";
		request.count = "20";
		PcsDataDownload.addDownload(request);
	}

	private void loadNextPage() {
		// Increments first so the request asks for the following page, e.g. 1 becomes 2. A failed
		// response undoes this below, so the same page is retried on the next scroll.
		page++;
		MessageListRequest request = new MessageListRequest();
		request.userId = ToolUserInfo.getInstance().getUserInfo().pk_user;
		request.page = page + "";
		request.count = "20";
		new NetTask(this, new NetTask.NetListener() {

			@Override
			public void onComplete(PcsPackDown result) {
				if (result instanceof MessageListResponse) {
					MessageListResponse temp = (MessageListResponse) result;
					List<MessageItem> list = temp.messageList;
					if (list != null) {
						// An empty page marks the end without touching the list, and a null list
						// leaves noMore as it was. For example, 20 items keep paging, while 7
						// items are appended and then paging stops.
						if (list.size() == 0) {
							noMore = true;
						} else {
							// A full page means more messages may follow
							if (list.size() == 20) {
								noMore = false;
							} else {
								noMore = true;
							}
							messages.addAll(list);
							adapter.notifyDataSetChanged();
							saveMessages(messages);
						}
					}
				} else {
					page--;
				}
				// Runs on success and failure alike, so the loading flag is always cleared and a
				// later scroll can try again.
				showLoadMore(false);
				loading = false;
				if (refreshLayout != null && refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
				}
			}
		}).execute(request);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		saveMessages(messages);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		saveMessages(messages);
		finish();
	}

	private void saveMessages(List<MessageItem> list) {
		for (int i = 0; i < list.size(); i++) {
			// Each id is stored with itself as the value, so saving the same list again only
			// overwrites the same keys.
			SharedPreferencesUtil.putData(list.get(i).id, list.get(i).id);
		}
	}

	private void showLoadMore(boolean showLoading) {
		if (showLoading) {
			loadMoreView.setVisibility(View.VISIBLE);
		} else {
			loadMoreView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceiverResult(String pck, String message) {
		super.onReceiverResult(pck, message);
		// Only the first-page pack is handled here. The spinner stops for it even when message
		// reports an error.
		if (refreshLayout != null && pck.equals(request.getName())) {
			refreshLayout.setRefreshing(false);
		}
		// An empty message means success. The response is then read from PcsDataManager rather
		// than passed in.
		if (TextUtils.isEmpty(message)) {
			if (pck.equals(request.getName())) {
				MessageListResponse temp = (MessageListResponse) PcsDataManager.getInstance()
						.getNetPack(request.getName());
				// With no data the empty view is shown and the list already on screen is left as
				// it was.
				if (temp == null || temp.messageList.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					return;
				}
				emptyView.setVisibility(View.GONE);
				// A successful first page replaces the whole list, dropping any pages appended
				// before it.
				messages.clear();
				messages.addAll(temp.messageList);
				showLoadMore(false);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
