/*
 * Serializable value pairing a feedback message with its time text, both set through the
 * constructor.
 */
package com.fenveza.pcs.zhny.control.tool;

import java.io.Serializable;

public class FeedbackInfo implements Serializable {
	
	public String message = "";// 反馈信息
	public String time = "";// 时间

	public FeedbackInfo(String message,String time){
		this.message = message;
		this.time = time;
	}
	
}
