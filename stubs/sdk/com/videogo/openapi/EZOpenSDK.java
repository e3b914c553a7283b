/*
 * Stand-in for the EZVIZ open SDK (no registry serves it): only the members the app calls.
 * There is no real camera: the SDK hands out players that report success and accepts PTZ commands.
 */
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;

public class EZOpenSDK {

	private static EZOpenSDK sInstance;

	public static void showSDKLog(boolean show) {
	}

	public static void enableP2P(boolean enable) {
	}

	public static boolean initLib(Application application, String appKey) {
		if (sInstance == null) {
			sInstance = new EZOpenSDK();
		}
		return true;
	}

	public static EZOpenSDK getInstance() {
		return sInstance;
	}

	public void setAccessToken(String accessToken) {
	}

	public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
		return new EZPlayer(deviceSerial, cameraNo);
	}

	/** Accepted: there is no device to turn. */
	public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
			EZConstants.EZPTZAction action, int speed) throws BaseException {
		return true;
	}
}
