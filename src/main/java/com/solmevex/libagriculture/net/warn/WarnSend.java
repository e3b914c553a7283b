package com.solmevex.libagriculture.net.warn;

/**
 * 发送方式: one way of sending warnings; flag "1" = chosen.
 */
public class WarnSend {
	public String name;
	public String flag;
}
