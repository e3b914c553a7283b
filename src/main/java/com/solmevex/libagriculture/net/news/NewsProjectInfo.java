/*
 * A top-level news category with area and type codes, holding its subcategories in response order.
 */
package com.solmevex.libagriculture.net.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 农情资讯栏目
 */
public class NewsProjectInfo implements Serializable{
	public String area_id = "";
	public String info_type = "";
	public List<NewsSubProjectInfo> sons = new ArrayList<NewsSubProjectInfo>();
}
