/*
 * Listener interface that reports a click identified by a single int value.
 */
package com.fenveza.pcs.zhny.model.my_interface;

public interface InterOnClickListener {
    void onClick(int t);
}
