/*
 * Callback reporting the clicked view and its row position.
 */
package com.fenveza.pcs.zhny.control.listener;

import android.view.View;

/**
 * 列表项（或项内控件）点击
 */
public interface ItemClickListener {
    void onItemClick(View v, int position);
}
