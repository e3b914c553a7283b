/*
 * Stand-in for the Hikvision media SDK's live stream parameters (no registry serves it): only the
 * members the app calls; RtspClient builds the URL from the stream server, camera and token.
 */
package com.hik.mcrsdk.rtsp;

public class LiveInfo {

	String magIp = "";
	int magPort;
	String cameraIndexCode = "";
	String token = "";
	int streamType;

	public void setMagIp(String magIp) {
		this.magIp = magIp;
	}

	public void setMagPort(int magPort) {
		this.magPort = magPort;
	}

	public void setCameraIndexCode(String cameraIndexCode) {
		this.cameraIndexCode = cameraIndexCode;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public void setMcuNetID(int id) {
	}

	public void setDeviceNetID(int id) {
	}

	public void setiPriority(int priority) {
	}

	public void setCascadeFlag(int flag) {
	}

	public void setIsInternet(int internet) {
	}

	public void setbTranscode(boolean transcode) {
	}
}
