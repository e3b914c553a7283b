/*
 * One county in the planting-base tree, holding its code, display name and the bases within it.
 */
package com.solmevex.libagriculture.net.mybase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CountysInfo implements Serializable {
	public String county;
	public String county_name;
	public List<BaseInfo> list = new ArrayList<BaseInfo>();
}
