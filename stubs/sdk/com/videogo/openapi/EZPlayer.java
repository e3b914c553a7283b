/*
 * Stand-in for the EZVIZ open SDK's player (no registry serves it): only the members the app calls.
 * startRealPlay reports play success (message 102, the SDK's MSG_REALPLAY_PLAY_SUCCESS) to the
 * handler set by the app; there is no picture.
 */
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

public class EZPlayer {

	private static final int MSG_REALPLAY_PLAY_SUCCESS = 102;

	private final String deviceSerial;
	private final int cameraNo;
	private Handler handler;
	private SurfaceHolder holder;
	private String verifyCode;

	EZPlayer(String deviceSerial, int cameraNo) {
		this.deviceSerial = deviceSerial;
		this.cameraNo = cameraNo;
	}

	public boolean setHandler(Handler handler) {
		this.handler = handler;
		return true;
	}

	public boolean setSurfaceHold(SurfaceHolder holder) {
		this.holder = holder;
		return true;
	}

	public void setPlayVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public boolean startRealPlay() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_REALPLAY_PLAY_SUCCESS);
		}
		return true;
	}

	public boolean stopRealPlay() {
		if (handler != null) {
			handler.removeMessages(MSG_REALPLAY_PLAY_SUCCESS);
		}
		return true;
	}

	public void release() {
		handler = null;
		holder = null;
	}

	/** No frame to capture. */
	public Bitmap capturePicture() {
		return null;
	}
}
