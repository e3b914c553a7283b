/*
 * Generic single-method callback that hands one value of type T to the listener.
 */
package com.fenveza.pcs.zhny.model.my_interface;

public interface Callback<T> {
    void onCallback(T t);
}
