/*
 * Holds one user-center entry as an icon resource id and a name resource id, with an arrow flag
 * that defaults to true.
 */
package com.fenveza.pcs.zhny.control.adapter.user;

/**
 * 类描述： 用户中心的条目信息
 */
public class UserMainViewInfo {

	public int iconID = 0;
	public int nameID = 0;
	public boolean isArrow = true;

	public UserMainViewInfo(int icon, int name) {
		iconID = icon;
		nameID = name;
	}

	public UserMainViewInfo(int icon, int name, boolean isArrow) {
		iconID = icon;
		nameID = name;
		this.isArrow = isArrow;
	}
}
