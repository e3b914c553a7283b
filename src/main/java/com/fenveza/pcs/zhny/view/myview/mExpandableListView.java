/*
 * An ExpandableListView that draws a pinned group header over its children. After the normal
 * drawing, it finds the group of the first visible row and, if that group is expanded, has the
 * adapter bind the supplied header view for it, then measures, lays out and draws it at the top
 * edge. The header must come from the same layout as group rows, because the adapter receives it
 * as a convertView.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import android.view.View;

/**
 * 组头悬停的ExpandableListView：首个可见项所在的组展开时，在顶部画出该组的组头
 */
public class mExpandableListView extends ExpandableListView {

    private View mHeaderView;

    public mExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 悬停用的组头（与组项同一布局）
     */
    public void setHeaderView(View view) {
        mHeaderView = view;
        // Forces a redraw so the new header appears without waiting for a scroll.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the header is painted over them.
        super.dispatchDraw(canvas);
        if (mHeaderView == null || getExpandableListAdapter() == null) {
            return;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        // A NULL type means the first visible flat position maps to no group or child, so nothing
        // is pinned; collapsed groups are not pinned either.
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL || !isGroupExpanded(group)) {
            return;
        }
        // mHeaderView is passed as convertView, so the adapter rebinds it for this group, shown as
        // expanded; the returned view is ignored, so the adapter must reuse it.
        getExpandableListAdapter().getGroupView(group, true, mHeaderView, this);
        // Width is fixed to the list's width and height left free, so the header takes its natural
        // height.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderView.layout(0, 0, getWidth(), mHeaderView.getMeasuredHeight());
        drawChild(canvas, mHeaderView, getDrawingTime());
    }
}
