/*
 * Parameterless notification that something has changed, carrying no data with it.
 */
package com.fenveza.pcs.zhny.model.my_interface;

public interface ListenerHouseSelect {
    void changed();
}
