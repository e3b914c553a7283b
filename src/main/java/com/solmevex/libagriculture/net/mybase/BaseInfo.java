package com.solmevex.libagriculture.net.mybase;

import java.io.Serializable;

/**
 * 种植基地
 */
public class BaseInfo implements Serializable {
	/** 基地简介 */
	public String base_desc;
	/** 基地名称 */
	public String base_name;
	/** 主键 */
	public String pk_base;
	/** 镇 */
	public String town;
}
