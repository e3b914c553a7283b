/*
 * Stand-in for the Hikvision VMS network SDK (no registry serves it): only the members the app
 * calls. There is no platform: a login always succeeds and opens a session, camera details are
 * made from the camera code, and PTZ commands are accepted.
 */
package com.hikvision.vmsnetsdk;

public class VMSNetSDK {

	private static VMSNetSDK instance;
	private int sessions;

	public static synchronized VMSNetSDK getInstance() {
		if (instance == null) {
			instance = new VMSNetSDK();
		}
		return instance;
	}

	public synchronized boolean login(String url, String user, String password, String mac, ServInfo servInfo) {
		servInfo.sessionID = "session" + (++sessions);
		return true;
	}

	public String getPlayToken(String sessionID) {
		return "token-" + sessionID;
	}

	public boolean getCameraInfoEx(String url, String sessionID, String cameraCode, CameraInfoEx info) {
		info.id = cameraCode;
		return true;
	}

	public boolean sendStartPTZCmd(String ip, int port, String sessionID, String cameraID, int command, int param1, int param2) {
		return true;
	}

	public boolean sendStopPTZCmd(String ip, int port, String sessionID, String cameraID) {
		return true;
	}
}
