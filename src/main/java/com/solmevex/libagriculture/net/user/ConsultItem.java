/*
 * One consultation list row; the package-private fields are filled directly by
 * PackConsultListQueryDown and exposed only through getters.
 */
package com.solmevex.libagriculture.net.user;

/**
 * 咨询列表的一个单元对象
 * 
 */
public class ConsultItem {

	/**
	 * 标题
	 */
	String title;
	/**
	 * 创建时间
	 */
	String time;
	/**
	 * 咨询的ID
	 */
	String consultID;

	public String getConsultID() {
		return consultID;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}
}
