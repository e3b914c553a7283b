/*
 * Bean with private fields and a getter and setter for each, describing one consult entry.
 */
package com.solmevex.libagriculture.net.user;

/**
 * 咨询记录中的一条（问题或答案），PackConsultQueryDown 填充
 */
public class ConsultInfo {

	/**
	 * Starts null, as does time, unlike the string fields of the other models here, which start as
	 * "".
	 */
	private String content;
	// 0–2 个图片地址，用 ";" 连接
	private String imageURL;
	private String time;
	// 1 为问题，其他为答案
	private int type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * A new instance returns 0, which the rule above reads as an answer until setType(1) is
	 * called.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
