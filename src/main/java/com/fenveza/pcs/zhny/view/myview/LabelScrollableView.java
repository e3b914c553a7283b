/*
 * A RecyclerView that paints a filled bar along its bottom edge, on top of its children, and
 * slides that bar with the content. setColumnWidth sizes the bar and centres it in the first
 * column, using the view's current height for its vertical place, so it must run after layout. The
 * scroll listener keeps a running offset that dispatchDraw adds to the bar's left edge.
 * updateIndicatorPosition moves the bar to a given column, and scrollToIndex uses the same offset
 * to scroll the list toward a column.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.OverScroller;

import com.fenveza.pcs.zhny.control.tool.CommUtils;

/**
 * 在底部绘制指示条的RecyclerView
 */
public class LabelScrollableView extends RecyclerView {

    private int indicatorLeft;
    private int indicatorTop;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private Context context;
    /**
     * Negated sum of all horizontal scroll deltas seen so far, so it is zero or below after the
     * list scrolls right.
     */
    private int scrollOffset = 0;
    private boolean columnWidthSet = false;
    private int lastScrollX = 0;
    private OverScroller scroller;
    private int indicatorColor = Color.parseColor("#169BD5");
    private int indicatorHeight = CommUtils.dp2px(4);
    private int indicatorWidth = CommUtils.dp2px(50);
    private int columnWidth;
    /**
     * Guards the group of field updates made in setColumnWidth.
     */
    private final Object lock = new Object();

    public LabelScrollableView(Context context) {
        super(context);
        initView(context);
    }

    public LabelScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LabelScrollableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutFrozen(false);
        this.context = context;
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {
                super.onScrolled(recyclerView, x, y);
                // Subtracting the delta moves the bar opposite to the scroll, keeping it over the
                // same item: scrolling 30 px right makes the offset -30.
                scrollOffset = scrollOffset - x;
                invalidate();
                System.out.println("LabelScrollableView: diffX" + scrollOffset);
            }
        });
        scroller = new OverScroller(context);
    }

    public void setColumnWidth(int columnWidth) {
        synchronized (lock) {
            columnWidthSet = true;
            this.columnWidth = columnWidth;
            // The bar never gets wider than one column: a 40 px column clips a wider bar to 40 px.
            indicatorWidth = indicatorWidth > columnWidth ? columnWidth : indicatorWidth;
            // Centres the bar in the first column: a 200 px column and a 150 px bar give a left
            // edge of 25.
            indicatorLeft = (columnWidth - indicatorWidth) / 2;
            // Uses the height at call time; if called before layout, the height is 0 and the bar
            // sits above the view.
            indicatorTop = getHeight() - indicatorHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super.dispatchDraw puts the bar over the child views, not under them.
        super.dispatchDraw(canvas);
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return ;
        }
        if (adapter.getItemCount() == 0) {
            return;
        }

        canvas.drawRect(indicatorLeft + scrollOffset, indicatorTop, indicatorLeft + indicatorWidth + scrollOffset, indicatorTop + indicatorHeight, paint);
    }

    public void updateIndicatorPosition(int position, float positionOffset, int positionOffsetPixels) {
        // Left edge is the centring margin plus whole columns plus the fraction of the next:
        // column 200, bar 100, position 2, offset 0.5 gives 50 + 400 + 100 = 550.
        indicatorLeft = (int) ((columnWidth - indicatorWidth) / 2f + columnWidth * position + columnWidth * positionOffset);
        invalidate();
    }

    public void scrollToIndex(int position) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        int totalCount = getAdapter().getItemCount();
        // Spreads the overflow width evenly over the gaps between items: 5 items of 200 px in a
        // 600 px view give (1000 - 600) / 4 = 100 px per step.
        int diff = totalCount > 1 ? (columnWidth * totalCount - getWidth()) / (totalCount - 1) : 0;
        // smoothScrollBy is relative, so adding scrollOffset takes off what is already scrolled:
        // after 150 px (offset -150), index 3 scrolls a further -150 + 300 = 150 px.
        smoothScrollBy(scrollOffset + diff * position, 0);
    }


    private final Runnable scrollRunnable = new Runnable()
    {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scroller.getCurrX();
                int previousX = lastScrollX;
                smoothScrollBy(scroller.getCurrX(),0);
                postOnAnimation(scrollRunnable);
                lastScrollX = scroller.getCurrX();
                invalidate();
            }
        }
    };

}
