/*
 * Sends one request pack and reports its reply once. execute registers a broadcast receiver, then
 * queues the pack for download. When a broadcast carries the pack's name, the receiver unregisters
 * itself and passes the stored downloaded pack, or null on error, to the listener.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.content.Context;
import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;
import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

/**
 * 发送一个请求包，返回时把下行包（出错为null）交给监听
 */
public class NetTask {

	public interface NetListener {
		void onComplete(PcsPackDown result);
	}

	private Context context;
	private NetListener listener;

	public NetTask(Context context, NetListener listener) {
		// The application context is used for both registering and removing the receiver.
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	public void execute(final PcsPackUp up) {
		PcsDataBrocastReceiver.registerReceiver(context, new PcsDataBrocastReceiver() {
			@Override
			public void onReceive(String name, String error) {
				if (!up.getName().equals(name)) {
					// Broadcasts for other packs are skipped, and the receiver stays registered
					// for its own.
					return;
				}
				PcsDataBrocastReceiver.unregisterReceiver(context, this);
				listener.onComplete(TextUtils.isEmpty(error) ? PcsDataManager.getInstance().getNetPack(name) : null);
			}
		});
		// Queued only after the receiver is registered, so the reply broadcast cannot arrive
		// before anything listens.
		PcsDataDownload.addDownload(up);
	}
}
