/*
 * Stand-in for the Hikvision VMS network SDK's stream server entry (no registry serves it): only
 * the members the app calls.
 */
package com.hikvision.vmsnetsdk;

public class MAGServer {

	public String getMagStreamSerAddr() {
		return "127.0.0.1";
	}

	public int getMagStreamSerPort() {
		return 554;
	}
}
