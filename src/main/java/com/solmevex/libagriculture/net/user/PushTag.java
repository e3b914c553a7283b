/*
 * Holds the push tag names as instance constants behind a lazily created singleton. getInstance
 * builds it on the first call and returns the same object after that, without locking.
 */
package com.solmevex.libagriculture.net.user;

/**
 * 推送标签名：气象预警（红、橙、黄、蓝）与监测超限报警
 */
public class PushTag {

	private static PushTag instance;

	public final String PUSHTAG_QXYJ_R = "qxyj_r";
	public final String PUSHTAG_QXYJ_O = "qxyj_o";
	public final String PUSHTAG_QXYJ_Y = "qxyj_y";
	public final String PUSHTAG_QXYJ_B = "qxyj_b";
	/** 超限报警，与推送消息的 TYPE "alarm_a" 相同 */
	public final String PUSHTAG_ALARM_A = "alarm_a";

	public static PushTag getInstance() {
		if (instance == null) {
			instance = new PushTag();
		}
		return instance;
	}
}
