/*
 * Click listener that receives one untyped object; BaseFragment's popup passes the clicked
 * position as a boxed Integer.
 */
package com.fenveza.pcs.zhny.model.my_interface;

public interface ItemClick {
    void itemClick(Object t);
}
