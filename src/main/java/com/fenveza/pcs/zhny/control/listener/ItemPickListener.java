/*
 * Callback giving the index and text of the picked item.
 */
package com.fenveza.pcs.zhny.control.listener;

/**
 * 弹窗列表选中一项
 */
public interface ItemPickListener {
    void onItemPick(int position, String text);
}
