/*
 * A RecyclerView of label columns that paints a filled indicator bar over its children. The bar's
 * left edge is indicatorX plus scrollOffset. updateIndicatorPosition slides indicatorX between
 * columns by a fraction of columnWidth. setColumnWidth centres the bar in a column and places it
 * at the bottom edge. scrollRunnable steps an OverScroller once per animation frame and hands each
 * frame's change in x to l0. scrollToColumn computes a target offset from the column count and
 * hands it to l0 directly. The constructor passes a ScrollSyncListener built on this view to g.
 */
package com.fenveza.pcs.zhny.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import app.base.core.common.util.DensityUtil;
import module.feature.main.ui.view.listener.ScrollSyncListener;

public class LabelScrollableView extends RecyclerView {

    public Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //绘制滚动条的位置
    public int indicatorY;
    public int indicatorX;
    /**
     * This value is added both to the drawn bar position and to the scrollToColumn target.
     */
    public int scrollOffset = 0;
    public int columnWidth;//每个单元格的宽度
    public int lastScrollX = 0;
    public int indicatorColor = Color.parseColor("#169BD5");
    public int indicatorHeight = DensityUtil.dpToPx(4);
    public int indicatorWidth = DensityUtil.dpToPx(50);
    public final Object scrollLock = new Object();
    public OverScroller scroller;

    public LabelScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutFrozen(false);
        this.indicatorPaint.setColor(this.indicatorColor);
        this.indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.g(new ScrollSyncListener(this));
        this.scroller = new OverScroller(context);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 自定义绘制加在dispatchDraw中就不会被其他组件覆盖了。
        Adapter adapter = getAdapter();
        // Nothing is drawn when there is no adapter or it has no items.
        if (adapter == null)
            return;
        if (adapter.getItemCount() == 0)
            return;
        int indicatorLeft = this.indicatorX + this.scrollOffset;
        int indicatorTop = this.indicatorY;
        canvas.drawRect(indicatorLeft, indicatorTop, this.indicatorWidth + indicatorLeft, this.indicatorHeight + indicatorTop, indicatorPaint);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    public void updateIndicatorPosition(int fromPosition, float positionOffset) {
        // This centres the bar in column fromPosition and then adds the fraction. For example,
        // columnWidth 200, indicatorWidth 50, position 1 and offset 0.5 give 75 + 200 + 100 = 375.
        this.indicatorX = (int) (((columnWidth - indicatorWidth) / 2f) + (fromPosition * columnWidth) + this.columnWidth * positionOffset);
        invalidate();
    }

    public void setColumnWidth(int columnWidth) {
        synchronized (scrollLock) {
            this.columnWidth = columnWidth;
            // Clamping the bar to the column width keeps the centring offset below from going
            // negative.
            this.indicatorWidth = this.indicatorWidth > columnWidth ? columnWidth : indicatorWidth;
            this.indicatorX = (this.columnWidth - indicatorWidth) / 2;
            // This reads getHeight at call time, so the view must already be laid out for the bar
            // to sit on its bottom edge.
            this.indicatorY = getHeight() - this.indicatorHeight;
        }
    }

    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Once computeScrollOffset returns false, the runnable stops reposting and the loop
            // ends.
            if (LabelScrollableView.this.scroller.computeScrollOffset()) {
                int scrollX = LabelScrollableView.this.scroller.getCurrX();
                // Only the movement since the previous frame is passed on, because lastScrollX
                // holds that frame's x.
                int interval = scrollX - lastScrollX;
                LabelScrollableView.this.l0(interval, 0);
                postOnAnimation(scrollRunnable);
                LabelScrollableView.this.lastScrollX = LabelScrollableView.this.scroller.getCurrX();
                LabelScrollableView.this.invalidate();
            }
        }
    };

    public void scrollToColumn(int targetPosition) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0)
            return;
        int totalCount = getAdapter().getItemCount();
        // A single column has no distance to scroll
        int sdx = totalCount > 1 ? (columnWidth * totalCount - getWidth()) / (totalCount - 1) : 0;
        // Continuing that example, target 3 gives 300 plus scrollOffset.
        int nextSrollx = sdx * targetPosition + this.scrollOffset;
        this.l0(nextSrollx, 0);
    }
}
