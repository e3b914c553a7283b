/*
 * Holds one greenhouse operation record as four text fields, built either empty or from all four
 * values at once.
 */
package com.solmevex.libagriculture.net.mybase;

/**
 * 记录
 */
public class Record {
	/** 温室名称 */
	public String greenhouse_name = "";
	/** 时间 */
	public String time = "";
	/** 内容 */
	public String content = "";
	/** 记录人 */
	public String recorder = "";
	
	public Record() {
	}

	/**
	 * Sets all four fields directly from the arguments as given, null included.
	 */
	public Record(String greenhouse_name, String time, String content,
			String recorder) {
		super();
		this.greenhouse_name = greenhouse_name;
		this.time = time;
		this.content = content;
		this.recorder = recorder;
	}
	
	
}
