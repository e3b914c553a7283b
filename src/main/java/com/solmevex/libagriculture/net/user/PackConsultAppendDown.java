/*
 * Reply to a consultation append; both overrides only delegate to PackResponseResult, so its
 * parsing and text output apply unchanged.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.libagriculture.net.PackResponseResult;

/**
 * 咨询追加包下行
 * 
 */
public class PackConsultAppendDown extends PackResponseResult {

	@Override
	public void fillData(String json) {

		super.fillData(json);
	}

	@Override
	public String toString() {

		return super.toString();
	}
}
