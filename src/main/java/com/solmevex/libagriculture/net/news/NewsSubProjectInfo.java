/*
 * The middle level of the news category tree: a subcategory with id, name, image, description and
 * parent id, holding its innermost entries.
 */
package com.solmevex.libagriculture.net.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 农情资讯栏目
 */
public class NewsSubProjectInfo  implements Serializable{

	public String son_info_id ="";// id
	public String son_info_name ="";// 名称
	public String son_info_img ="";// 图片
	public String son_info_desc ="";// 描述
	public String p_xm_id ="";// 父id
	public List<NewsSubProjectDownInfo> xms = new ArrayList<NewsSubProjectDownInfo>();
}
