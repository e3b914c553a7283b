/*
 * Request listener that receives a response body string together with a tag string.
 */
package com.fenveza.pcs.zhny.model.my_interface;

public interface ReqListener {
    void result(String body, String tag);
}
