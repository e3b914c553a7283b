/*
 * A ScrollView that leaves mostly horizontal drags to its children and can be frozen by blocking
 * scrollTo.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float downX, downY;
	public float totalDy = 0;
	public float totalDx = 0;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDy = 0;
			totalDx = 0;
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX();
			float moveY = ev.getY();
			// Each move adds its whole distance from the down point, not the step since the last
			// move; moves at 3 px and then 5 px right give totalDx 8.
			totalDx += Math.abs(moveX - downX);
			totalDy += Math.abs(moveY - downY);
			// 横向滑动为主时不拦截，交给子控件处理
			if (totalDx > totalDy) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public boolean scrollable = true;

	@Override
	public void scrollTo(int x, int y) {
		// While scrollable is false, every scrollTo on this view is ignored.
		if (!scrollable) {
			return;
		}
		super.scrollTo(x, y);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
