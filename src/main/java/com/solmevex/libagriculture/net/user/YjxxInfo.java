package com.solmevex.libagriculture.net.user;

/**
 * 一条预警信息
 */
public class YjxxInfo {

	public String id;
	public String content;
	// assets/alarm 下的图标文件名（不带 .png）
	public String content_ico;
}
