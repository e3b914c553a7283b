/*
 * Holds the full content of one news article as text: title, body, image reference and creation
 * time.
 */
package com.solmevex.libagriculture.net.news;

import java.io.Serializable;

/**
 * 新闻内容
 *
 */
public class NewsDetail  implements Serializable  {

	private static final long serialVersionUID = 1L;
	
	/** 标题 */
	public String title ="";
	/** 内容 */
	public String info_content ="";
	/** 图片 */
	public String img_url ="";
	/** 时间 */
	public String create_date ="";

}
