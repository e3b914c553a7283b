package com.solmevex.libagriculture.net.news;

/**
 * 新闻咨询专栏子项
 */
public class NewsContentInfo {
	/**
	 * All fields stay empty strings until PackNewsContentDown sets them.
	 */
	public String pk_id = "";// 主键
	public String title = "";// 标题
	public String pub_date = "";// 发布时间
	public String generate_date = "";// 生成时间
	public String url = "";// 内容
}
