/*
 * Stand-in for the Hikvision VMS network SDK's camera details (no registry serves it): only the
 * members the app calls. VMSNetSDK.getCameraInfoEx sets the id.
 */
package com.hikvision.vmsnetsdk;

public class CameraInfoEx {

	String id = "";

	public String getId() {
		return id;
	}

	public int getDeviceNetId() {
		return 0;
	}

	public int getCascadeFlag() {
		return 0;
	}

	public String getAcsIP() {
		return "127.0.0.1";
	}

	public int getAcsPort() {
		return 0;
	}
}
