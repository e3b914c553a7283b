/*
 * Stand-in for the EZVIZ open SDK (no registry serves it): only the members the app calls.
 * There is no real camera: the SDK only keeps its settings.
 */
package com.videogo.openapi;

public class EZOpenSDK {

	private static boolean sLog;
	private static boolean sP2P;

	public static void showSDKLog(boolean show) {
		sLog = show;
	}

	public static void enableP2P(boolean enable) {
		sP2P = enable;
	}
}
