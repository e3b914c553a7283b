/*
 * Shows a row of page indicator images, one per page, with the current page showing
 * selectedDrawable and every other page showing normalDrawable. setDrableView has to run before
 * setPageCount or init, because each image's drawable is set when the children are created.
 * setCurrentPage then swaps the images of the previously selected child and the new one.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ViewPageControl extends LinearLayout {
    public int pageCount;
    public int currentPage;
    public Drawable selectedDrawable;
    public Drawable normalDrawable;

    public ViewPageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int i) {
        if (pageCount == 0)
            return;
        // Indexes at or above pageCount are ignored. The children looked up are the ImageViews
        // built by setPageCount.
        if (i < pageCount) {
            ImageView localImageView = (ImageView) getChildAt(currentPage);
            localImageView.setImageDrawable(normalDrawable);
            localImageView = (ImageView) getChildAt(i);
            localImageView.setImageDrawable(selectedDrawable);
            currentPage = i;
        }

    }

    /**
     * Rebuilds every indicator and selects the first page. A count of 0 leaves the row empty, and
     * setCurrentPage then does nothing.
     */
    public void setPageCount(int num) {
        currentPage = 0;
        pageCount = num;
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.removeAllViews();
        for (int i = 0; i < num; i++) {
            ImageView localImageView = new ImageView(getContext());
            localImageView.setPadding(10, 0, 10, 0);
            if (i == 0)
                localImageView.setImageDrawable(selectedDrawable);
            else
                localImageView.setImageDrawable(normalDrawable);
            addView(localImageView);
        }

    }

    /**
     * Sets the indicator images from resources: normal first, selected second.
     */
    public void setDrableView(int normalRes, int selectedRes) {
        // The first argument is the unselected image and the second is the selected one.
        normalDrawable = getResources().getDrawable(normalRes);
        selectedDrawable = getResources().getDrawable(selectedRes);
    }

    public void init(int num) {
        setPageCount(num);
    }

    public void generatePageControl(int i) {
        setCurrentPage(i);
    }

}
