/*
 * Holds one entry of the news list as text: its key, title, summary, icon address and creation
 * time.
 */
package com.solmevex.libagriculture.net.news;

import java.io.Serializable;

/**
 * 新闻内容
 *
 */
public class NewsInfo  implements Serializable  {

	private static final long serialVersionUID = 1L;
	
	/** 主键 */
	public String pk_information = "";
	/** 标题 */
	public String title ="";
	/** 简介 */
	public String info_pro ="";
	/** 图标url */
	public String icon_url ="";
	/** 创建时间 */
	public String create_date ="";

}
