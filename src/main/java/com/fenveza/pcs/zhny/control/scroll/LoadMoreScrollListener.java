/*
 * Asks the callback for more data whenever the list's last row is on screen.
 */
package com.fenveza.pcs.zhny.control.scroll;

import android.widget.AbsListView;

import com.fenveza.pcs.zhny.common.callback.LoadMoreCallback;

/**
 * 列表的最后一项可见时通知加载更多
 */
public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	private LoadMoreCallback callback;

	public LoadMoreScrollListener(LoadMoreCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first row 15, 5 visible, 20 total gives 20 >= 20, so it fires. It fires again
		// on every later call while the end stays visible. The total > 0 check stops an empty list
		// from firing.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			callback.onLoadMore(view);
		}
	}
}
