package com.solmevex.libagriculture.net.news;

/**
 * 农情资讯标题
 */
public class NewsTitleInfo {
	/**
	 * The defaults are the key names, not empty strings. Parsed values replace them.
	 */
	public String pk_id = "pk_id";// 主键
	public String title = "title";// 标题
	public String pub_date = "pub_date";// 发布时间
	public String url = "url";// url
}
