/*
 * Stand-in for the Hikvision media SDK's RTSP client (no registry serves it): only the members the
 * app calls.
 */
package com.hik.mcrsdk.rtsp;

public class RtspClient {

	private static final RtspClient instance = new RtspClient();

	public static RtspClient getInstance() {
		return instance;
	}

	public String generateLiveUrl(LiveInfo info) {
		return "rtsp://" + info.magIp + ":" + info.magPort + "/" + info.cameraIndexCode + "?streamtype="
				+ info.streamType + "&token=" + info.token;
	}
}
