/*
 * A serializable node in the city tree, linked to its parent by id.
 */
package com.solmevex.libagriculture.bean;

import java.io.Serializable;

/**
 * 城市库中的一个地区（省、市、县或镇）
 */
public class CityInfo2 implements Serializable {
	/**
	 * Fields start as empty strings rather than null.
	 */
	public String id = "";
	public String name = "";
	/** 上级地区id */
	public String parentId = "";
}
