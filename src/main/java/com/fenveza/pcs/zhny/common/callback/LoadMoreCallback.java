/*
 * Single-method callback that hands its handler one argument typed only as Object.
 */
package com.fenveza.pcs.zhny.common.callback;

/**
 * 列表滚动到底时加载更多
 */
public interface LoadMoreCallback {

	void onLoadMore(Object s);
}
