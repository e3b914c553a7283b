/*
 * Keeps one shared copy of the stored "n_login" pack and answers login questions from it. The
 * instance loads the pack when it is created; hasLogin and getUserId read that cached copy, while
 * getUserType, setUserType and getUserInfo read storage again. clearLogin removes both the stored
 * pack and the cached copy.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.content.Context;
import android.text.TextUtils;

import com.fenveza.pcs.zhny.utils.user.UserTypeTool;
import com.solmevex.lib.lib_pcs_v3.control.tool.ToolSharedPreferences;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.PackLoginDown;
import com.solmevex.libagriculture.net.user.UserPlatfromDown;

/**
 * 用户信息管理工具
 */
public class ToolUserInfo {
	
	private PackLoginDown packDown;
	/**
	 * A public flag with no effect inside this class; isChage and setChage only read and write it.
	 */
	public boolean isChage = false;
	private static ToolUserInfo instance;
	
	/**
	 * The instance is made on the first call and kept for the life of the process.
	 */
	public static ToolUserInfo getInstance() {
		if (instance == null)
			instance = new ToolUserInfo();
		return instance;
	}
	
	private ToolUserInfo() {
		packDown = (PackLoginDown) PcsDataManager.getInstance().getNetPack("n_login");
	}
	
	public void setLoginDown(PackLoginDown value) {
		packDown = value;
	}
	
	
	public boolean isChage() {
		return isChage;
	}
	
	public void setChage(boolean ischage) {
		isChage = ischage;
	}

	/** 是否有登录的用户 */
	public boolean hasLogin() {
		// A pack without a user name counts as logged out, even if its other fields are set.
		return packDown != null && !TextUtils.isEmpty(packDown.user_name);
	}
	
	/** 获取当前用户的ID */
	public String getUserId() {
		if (packDown == null) {
			return "";
		}
		return packDown.pk_user;
	}
	
	/** 获取当前用户的类型 */
	public UserTypeTool.UserType getUserType() {
		// Unlike hasLogin, this reads storage each time, so it reflects a pack saved by
		// setUserType even when the cached copy is older.
		PackLoginDown localPackDown = (PackLoginDown) PcsDataManager.getInstance()
				.getNetPack("n_login");
		if (localPackDown != null
				&& !TextUtils.isEmpty(localPackDown.user_name)) {
			return UserTypeTool.getType(localPackDown.ptype);
		} else {
			return UserTypeTool.UserType.NONE;
		}
	}
	
	/** 用户变换身份 */
	public void setUserType(UserPlatfromDown packDown) {
		// Does nothing when no login pack is stored; otherwise copies the new platform fields and
		// saves the login pack again.
		PackLoginDown localPackDown = (PackLoginDown) PcsDataManager.getInstance()
				.getNetPack("n_login");
		if (localPackDown != null) {
			localPackDown.ptype = packDown.ptype;
			localPackDown.plat = packDown.plat;
			localPackDown.plat_name = packDown.plat_name;
			// 保存本地数据
			PcsDataManager.getInstance().saveLocalData("n_login", localPackDown);
		}
	}

    /**
     *  清空登录用户信息,包括清空数据库和sharedpreference的共享数据
     *  @param context
     */
	public void clearLogin(Context context) {
		PcsDataManager.getInstance().removeLocalData("n_login");
		// Clearing the cache as well makes hasLogin false at once, because hasLogin does not read
		// storage.
		setLoginDown(null);
		// 清空sharedpreference的共享数据
		ToolSharedPreferences.clearAllCache(context);
	}
	
	/**
	 * 当前平台
	 */
	public String getPlat() {
		UserInfo userInfo = getUserInfo();
		return userInfo == null ? "" : userInfo.plat;
	}

	/**
	 * Checks the cached pack first, then re-reads it from storage; returns null if either is
	 * missing. type is mapped from ptype, as in getUserType.
	 */
	public UserInfo getUserInfo() {
		if (!hasLogin()) {
			return null;
		}
		// Replaces the cached pack with the stored one, so later calls to hasLogin and getUserId
		// also see storage.
		packDown = (PackLoginDown) PcsDataManager.getInstance().getNetPack("n_login");
		if (packDown == null) {
			return null;
		}
		
		UserInfo userInfo = new UserInfo();
		userInfo.rcode = packDown.rcode;
		userInfo.rdesc = packDown.rdesc;
		userInfo.pk_user = packDown.pk_user;
		userInfo.user_name = packDown.user_name;
		userInfo.mobile = packDown.mobile;
		userInfo.fax = packDown.fax;
		userInfo.plat = packDown.plat;
		userInfo.ptype = packDown.ptype;
		userInfo.name = packDown.name;
		userInfo.email = packDown.email;
		userInfo.contacts = packDown.contacts;
		userInfo.address = packDown.address;
		userInfo.phone = packDown.phone;
		userInfo.type = UserTypeTool.getType(packDown.ptype);
		return userInfo;
	}
}
