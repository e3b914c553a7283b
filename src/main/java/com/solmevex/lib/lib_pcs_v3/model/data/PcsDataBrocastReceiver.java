/*
 * Passes data-arrival notices as broadcasts. sendBroadcast puts a name and an error string into an
 * intent with a fixed action, and each registered subclass receives them through the two-argument
 * onReceive. The static helpers register and unregister a receiver for that single action.
 */
package com.solmevex.lib.lib_pcs_v3.model.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 
 * 说明：画面接收 协议返回 数据广播的辅助类 直接定义本类的子类 然后重载onReceive(String
 * name, String error)函数即可 注意：name：数据接收后，项目里约定的数据表名 error：协议错误信息 error为null为无错
 * error定义为 “net error” 为网络通信错
 * 
 */
public abstract class PcsDataBrocastReceiver extends BroadcastReceiver {

	private static final String ACTION = "PCS_DATA_ACTION";
	private static final String NAME_STR = "NAME_STR";
	private static final String ERROR_STR = "ERROR_STR";

	/**
	 * 子类通过重载此函数来 实现 相应的画面更新或其它操作
	 */
	public abstract void onReceive(String name, String error);

	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras come back as null, so a broadcast sent with a null error reaches the
		// subclass as null; the download loop sends null for success.
		String name = intent.getStringExtra(NAME_STR);
		String error = intent.getStringExtra(ERROR_STR);
		onReceive(name, error);
	}

	/**
	 * 注册广播接收
	 */
	public static void registerReceiver(Context context,
			PcsDataBrocastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		// Only intents with this action reach the receiver; it must later be unregistered on the
		// same context.
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 注销广播接收
	 */
	public static void unregisterReceiver(Context context,
			PcsDataBrocastReceiver receiver) {
		// Android throws IllegalArgumentException if this receiver is not currently registered on
		// the context.
		context.unregisterReceiver(receiver);
	}

	/**
	 * 发送广播
	 */
	public static void sendBroadcast(Context context, String name, String error) {
		Intent intent = new Intent();
		intent.putExtra(NAME_STR, name);
		intent.putExtra(ERROR_STR, error);
		intent.setAction(ACTION);
		context.sendBroadcast(intent);
	}
}
