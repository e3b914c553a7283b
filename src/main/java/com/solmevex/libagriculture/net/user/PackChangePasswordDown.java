/*
 * Change-password reply; both overrides only delegate to PackResponseResult, so parsing and text
 * output are those of the parent.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.libagriculture.net.PackResponseResult;

/**
 * 修改密码下行发包
 * 
 */
public class PackChangePasswordDown extends PackResponseResult {

	@Override
	public void fillData(String json) {

		super.fillData(json);
	}

	@Override
	public String toString() {

		return super.toString();
	}
}
