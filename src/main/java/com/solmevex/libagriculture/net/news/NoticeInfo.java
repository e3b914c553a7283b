/*
 * Holds one announcement as text: its key, title, content and creation time.
 */
package com.solmevex.libagriculture.net.news;

import java.io.Serializable;

/**
 * 公告内容
 *
 */
public class NoticeInfo  implements Serializable  {

	private static final long serialVersionUID = 1L;
	
	/** 主键 */
	public String pk_notice = "";
	/** 标题 */
	public String title ="";
	/** 内容 */
	public String notice_content ="";
	/** 创建时间 */
	public String create_date ="";

}
