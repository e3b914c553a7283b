/*
 * Stand-in for the Hikvision VMS network SDK's login result (no registry serves it): only the
 * members the app calls. VMSNetSDK.login fills the session; the stream server is this device.
 */
package com.hikvision.vmsnetsdk;

public class ServInfo {

	String sessionID = "";
	private final MAGServer magServer = new MAGServer();

	public String getSessionID() {
		return sessionID;
	}

	public MAGServer getMagServer() {
		return magServer;
	}

	public int getAppNetId() {
		return 0;
	}

	public int getUserAuthority() {
		return 0;
	}

	public boolean isInternet() {
		return false;
	}
}
