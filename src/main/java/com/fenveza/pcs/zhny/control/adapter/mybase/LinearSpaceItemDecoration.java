/*
 * Item decoration that gives each item in a vertical RecyclerView a fixed gap below it, in pixels.
 */
package com.fenveza.pcs.zhny.control.adapter.mybase;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 垂直列表的间隔
 */
public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int margin;

    public LinearSpaceItemDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Applied to every item, including the last; the other sides keep what the base class set.
        outRect.bottom = margin;
    }
}
