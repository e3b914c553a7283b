/*
 * Reply to a consultation submit; both overrides only delegate to PackResponseResult, so its
 * parsing and text output apply unchanged.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.libagriculture.net.PackResponseResult;

/**
 * 专家咨询发布下行发包
 * 
 */
public class PackConsultSubmitDown extends PackResponseResult {

	@Override
	public void fillData(String json) {

		super.fillData(json);
	}

	@Override
	public String toString() {

		return super.toString();
	}
}
