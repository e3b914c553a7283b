/*
 * One city in the planting-base tree, holding its code, display name and the counties under it.
 */
package com.solmevex.libagriculture.net.mybase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityInfo implements Serializable {
	public String city_name;
	public String city;
	public List<CountysInfo> list = new ArrayList<CountysInfo>();
}
