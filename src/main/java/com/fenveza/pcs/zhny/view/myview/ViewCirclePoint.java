/*
 * An image that turns toward a target set by setPercent, moving a little on each redraw. A handler
 * message, re-queued every 50 ms, invalidates the view. Each onDraw moves the current value by at
 * most 0.015 toward the target and sets the rotation to that value times 240 degrees. When a
 * nonzero target is reached, the queued message is removed and the loop stops; attaching restarts
 * the loop and detaching stops it.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆点视图
 * 
 */
public class ViewCirclePoint extends ImageView {

	private float mCurrPercent;
	private final long REFRESH_TIME = 50;
	private float mPercent;
	@SuppressLint("HandlerLeak")
	private final Handler mRefreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			invalidate();
			mRefreshHandler.sendEmptyMessageDelayed(0, REFRESH_TIME);
		}
	};

	public ViewCirclePoint(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		mPercent = 0f;
		mCurrPercent = 0;
		mRefreshHandler.sendEmptyMessageDelayed(0, REFRESH_TIME);
	}

	private final float ADD_PERCENT = 0.015f;
	private final float RED_PERCENT = -ADD_PERCENT;

	public void setPercent(final float percent) {
		int direction;
		if (percent < -1) {
			direction = -1; // 逆时针
		} else if (percent == -1) {
			direction = 0; // 不动
		} else {
			direction = 1; // 顺时针
		}
		mPercent = percent;
		mRefreshHandler.sendEmptyMessageDelayed(0, REFRESH_TIME);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (mCurrPercent != mPercent) {
			float refresh = mPercent - mCurrPercent;
			// The step is clamped, so going from 0 to 0.5 takes 34 redraws (about 1.7 s) and ends
			// at 120 degrees. The last step adds only the remainder.
			if (refresh > ADD_PERCENT) {
				refresh = ADD_PERCENT;
			} else if (refresh < RED_PERCENT) {
				refresh = RED_PERCENT;
			}
			mCurrPercent += refresh;
		} else if (mPercent != 0) {
			mRefreshHandler.removeMessages(0);
		}
		this.setRotation(mCurrPercent * 240);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mRefreshHandler.removeMessages(0);
		mRefreshHandler.sendEmptyMessageDelayed(0, REFRESH_TIME);
	}

	@Override
	protected void onDetachedFromWindow() {
		mRefreshHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}
}
