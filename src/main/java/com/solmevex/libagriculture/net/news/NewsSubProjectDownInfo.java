/*
 * The innermost news category entry, an id and a name kept as text.
 */
package com.solmevex.libagriculture.net.news;

import java.io.Serializable;

/**
 * 农情资讯栏目
 */
public class NewsSubProjectDownInfo implements Serializable {

	public String xm_id ="";// id
	public String xm_name ="";// 名称
}
