/*
 * Holder for one message; its fields stay null until MessageListResponse fills them.
 */
package com.solmevex.libagriculture.net.message;

/**
 * 一条系统消息
 */
public class MessageItem {

	public String id;
	public String title;
	public String content;
	public String time;
}
