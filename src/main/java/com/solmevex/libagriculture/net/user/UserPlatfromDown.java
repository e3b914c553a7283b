/*
 * Holds one platform's plat, plat_name, ptype and is_link values as strings.
 */
package com.solmevex.libagriculture.net.user;

/**
 * 服务平台中的一个平台
 */
public class UserPlatfromDown {

	public String plat;
	public String plat_name;
	public String ptype;
	// "1" 表示可以进入
	public String is_link;
}
