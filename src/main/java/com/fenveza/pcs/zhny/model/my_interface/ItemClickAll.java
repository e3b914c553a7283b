/*
 * Click listener that receives any number of untyped arguments in one call.
 */
package com.fenveza.pcs.zhny.model.my_interface;

public interface ItemClickAll {
    void itemClick(Object ...obj);
}
