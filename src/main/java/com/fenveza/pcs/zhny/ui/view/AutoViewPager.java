/*
 * ViewPager that, when the parent does not fix its height, sizes itself to its tallest GridView
 * page: it adds one item height per row of each grid's adapter, keeps the largest total, and then
 * measures again with that height as EXACTLY.
 */
package com.fenveza.pcs.zhny.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

/**
 * 自动适应高度viewpager
 */

public class AutoViewPager extends ViewPager {

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重新计算高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == 0
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            //调用此方法使子view可以使用fill_parent,match_parent
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                // Every page must be a GridView, or this cast throws ClassCastException.
                GridView child = (GridView) getChildAt(i);
                //调用此方法使view中获取宽度
                //但参数heightMeasureSpec使用unspecified可以让子view设置多高显示多高
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                int h = 0;
                ListAdapter listAdapter = child.getAdapter();
                if (listAdapter == null) {
                    h = 0;
                } else {
                    // 获取GridView实际高度
                    int num = 0;
                    int column = child.getNumColumns();
                    // Steps by the column count so that one view is measured per row, e.g. 7 items
                    // in 3 columns measures positions 0, 3 and 6; each row's height is taken from
                    // its first item only.
                    for (int j = 0; j < listAdapter.getCount(); j = j + column) {
                        View listItem = listAdapter.getView(j, null, child);
                        listItem.measure(0, 0);
                        num += listItem.getMeasuredHeight();
                    }
                    h = num;
                }
                if (h > height)
                    height = h;
            }
            // Ends as 0 when there are no pages or no adapters.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
