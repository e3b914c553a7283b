/*
 * One greenhouse as read from the greenhouse list response, with every field, including area, kept
 * as raw text.
 */
package com.solmevex.libagriculture.net.mybase;

import java.io.Serializable;

/**
 * 温室
 */
public class HouseInfo implements Serializable {
	public String greenhouse_name;
	public String pk_greenhouse;
	public String seq;
	/** 面积 */
	public String acreage;
	/** 图片 */
	public String imageUrl;
}
