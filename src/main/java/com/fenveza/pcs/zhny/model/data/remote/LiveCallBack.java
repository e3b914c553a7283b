/*
 * Single-method callback that reports a live message result as an int code.
 */
package com.fenveza.pcs.zhny.model.data.remote;

/**
 * 直播消息回调
 * */
public interface LiveCallBack {
    void onMessageCallback(int msgCode);     // 回调结果
}
