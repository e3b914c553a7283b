/*
 * Stand-in for the Huawei HMS push SDK (no registry serves it): only the members the app uses.
 * There is no push service: a pass-through message reaches the receiver when its broadcast is sent,
 * action ACTION_RECEIVE with the message bytes in EXTRA_MSG (and extras in EXTRA_EXTRAS).
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
	public static final String EXTRA_MSG = "msg_data";
	public static final String EXTRA_EXTRAS = "extras";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_RECEIVE.equals(intent.getAction())) {
			onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG), intent.getStringExtra(EXTRA_EXTRAS));
		}
	}

	/** A pass-through message arrived. */
	public void onPushMsg(Context context, byte[] msg, String extras) {
	}
}
