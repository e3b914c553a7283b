package com.fenveza.pcs.zhny.control.tool;

/**
 * 本地pack重写
 */
public class PackLocalCityUnit {
	/** 本地城市 **/
	public String CITY = "";
	/**
	 * 本地城市编号 key
	 */
	public String UNIT = "";
}
