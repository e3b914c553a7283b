/*
 * Reply to a feedback upload; both overrides only delegate to PackResponseResult, so its parsing
 * and text output apply unchanged.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.libagriculture.net.PackResponseResult;

/**
 * 意见上传下行包 服务器操作结果
 * 
 */
public class PackFeedbackMessageDown extends PackResponseResult {

	@Override
	public void fillData(String json) {

		super.fillData(json);
	}

	@Override
	public String toString() {

		return super.toString();
	}
}
