/*
 * A ListView that reads raw touch events to detect a pull gesture: a downward drag of more than
 * 50dp while scrolled to the top calls onRefresh, an upward drag past the same distance at the
 * bottom calls onLiftRefresh. Each direction has a busy flag set on trigger and cleared only by
 * the matching ...Complete call, and liftEnd blocks the upward action entirely. Touch events are
 * always passed on, so scrolling and clicks work as usual.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的列表：在顶部下拉超过一段距离时 onRefresh，在底部上拉时 onLiftRefresh。
 * 一次刷新结束（onRefreshComplete / onLiftRefreshComplete）前不会再次触发；
 * setLiftRefreshisEnd(true) 后不再上拉加载。没有头部视图，点击位置即数据位置。
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 上拉加载 */
		void onLiftRefresh();
	}

	private OnRefreshListener listener;
	private boolean refreshing = false;
	private boolean liftRefreshing = false;
	private boolean liftEnd = false;
	/**
	 * Y of the last ACTION_DOWN, or -1 when no gesture is pending; an UP is only acted on after a
	 * DOWN.
	 */
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	public void onLiftRefreshComplete() {
		liftRefreshing = false;
	}

	public void setLiftRefreshisEnd(boolean end) {
		liftEnd = end;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0 && listener != null) {
			// Positive dy means the finger moved down. With density 2, min is 100px: a 120px drag
			// down at the top triggers refresh, a 120px drag up at the bottom triggers load more.
			float dy = ev.getY() - downY;
			// 拉动距离至少 50dp
			float min = 50 * getResources().getDisplayMetrics().density;
			// Cleared before the checks so a stray second UP without a new DOWN cannot fire again.
			downY = -1;
			if (dy > min && atTop() && !refreshing) {
				refreshing = true;
				listener.onRefresh();
			} else if (-dy > min && atBottom() && !liftRefreshing && !liftEnd) {
				liftRefreshing = true;
				listener.onLiftRefresh();
			}
		}
		// The event is always forwarded, so detection never swallows scrolling or item clicks.
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		// True only when item 0 is shown and its top edge is not scrolled above the list; an empty
		// list counts as at top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private boolean atBottom() {
		// For an empty list both sides are -1, so it also counts as at bottom; the downward check
		// is tried first.
		return getLastVisiblePosition() >= getCount() - 1;
	}
}
