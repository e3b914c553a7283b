/*
 * Groups platforms of one type: a name, its ptype and the platforms in list.
 */
package com.solmevex.libagriculture.net.user;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务平台的一组（同一类型的平台）
 */
public class UserPlarfrom {

	public String name;
	public String ptype;
	public List<UserPlatfromDown> list = new ArrayList<UserPlatfromDown>();
}
