/*
 * Base for outgoing request packets: subclasses turn their fields into JSON and supply a name,
 * while intervalMill and bRepeat carry resend settings.
 */
package com.solmevex.lib.lib_pcs_v3.model.pack;

import org.json.JSONObject;

/**
 * 数据包向上的抽象数据结构
 */
public abstract class PcsPackUp {

	/**
	 * 重发时间间隔
	 */
	public long intervalMill = 0L;
	/**
	 * 是否重复发送
	 */
	public boolean bRepeat = false;
	public abstract JSONObject toJSONObject();
	
	/**
	 * 获得重发时间间隔
	 * 
	 * @return 毫秒
	 */
	public long getIntervalMill() {
		return intervalMill;
	}
	
	/**
	 * 获得唯一标示
	 * 
	 * @return
	 */
	public abstract String getName();
}
