package com.solmevex.libagriculture.net.manage;

/**
 * 自动站
 */
public class StationInfo {
	/** 站名 */
	public String name = "";
}
