/*
 * Holds one shared push-registration helper. regist starts registration through XGPushManager and
 * forwards the outcome to whatever listener is set when the callback runs.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 信鸽推送注册
 */
public class ToolRegisterXGPush {

	private static ToolRegisterXGPush instance;

	private RegGXResult listener;

	public static ToolRegisterXGPush getInstance() {
		if (instance == null) {
			instance = new ToolRegisterXGPush();
		}
		return instance;
	}

	/** 注册推送，结果交给setListener设置的监听（token或错误信息） */
	public void regist(Context context) {
		XGPushManager.registerPush(context, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				// The listener is read at callback time. One set after regist but before the reply
				// still gets the result, and with none set the result is dropped.
				if (listener != null) {
					// A null data becomes the text "null".
					listener.result(true, String.valueOf(data));
				}
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				if (listener != null) {
					listener.result(false, msg);
				}
			}
		});
	}

	public void setListener(RegGXResult listener) {
		this.listener = listener;
	}

	/** 注册结果 */
	public interface RegGXResult {
		void result(boolean sucess, String msg);
	}
}
