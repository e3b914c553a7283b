/*
 * Lets a ViewPager wrap its content height when its height spec is unspecified or at-most. Each
 * page, which must be a GridView or the cast throws, is measured at unbounded height and its
 * height estimated from its adapter. The tallest result becomes an exact height for the final
 * measure, while an exact height spec passes through unchanged.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * viewpager自适应大小
 *
 */
public class AutoViewPager extends ViewPager {
	private Context context;

	public AutoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public AutoViewPager(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(heightMeasureSpec);

		if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int height = 0;
			for (int i = 0; i < super.getChildCount(); i++) {
				GridView child = (GridView) getChildAt(i);
				child.measure(widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int h = getMyHeight(child);
				if (h > height)
					height = h;
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);

		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private int getMyHeight(GridView gv) {

		ListAdapter adapter = gv.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 0;
		int numColumns = gv.getNumColumns();
		// Steps by the column count so only the first item of each row is measured, and its height
		// stands for the whole row; three columns and seven items measure items 0, 3 and 6.
		for (int i = 0; i < adapter.getCount(); i = i + numColumns) { // listAdapter.getCount()返回数据项的数目
			View listItem = adapter.getView(i, null, gv);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		return totalHeight;
	}

}
