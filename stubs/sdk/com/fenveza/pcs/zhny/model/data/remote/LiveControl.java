/*
 * Stand-in for the app's Hikvision live-view player (its RTSP player library is not in the tree
 * and no registry serves it): only the members the app calls. There is no stream or picture: a
 * start with a URL reports RTSP_SUCCESS (10000) and PLAY_DISPLAY_SUCCESS (10002), one without a
 * URL START_OPEN_FAILED (10001); stop reports STOP_SUCCESS (10003).
 */
package com.fenveza.pcs.zhny.model.data.remote;

import android.text.TextUtils;
import android.view.SurfaceView;

public class LiveControl {

	private LiveCallBack callBack;
	private String url = "";

	public void setLiveCallBack(LiveCallBack callBack) {
		this.callBack = callBack;
	}

	public void setLiveParams(String url, String serialNumber, String password) {
		this.url = url;
	}

	public void startLive(SurfaceView surfaceView) {
		if (TextUtils.isEmpty(url)) {
			report(10001);
		} else {
			report(10000);
			report(10002);
		}
	}

	public void stop() {
		report(10003);
	}

	private void report(int code) {
		LiveCallBack cb = callBack;
		if (cb != null) {
			cb.onMessageCallback(code);
		}
	}
}
