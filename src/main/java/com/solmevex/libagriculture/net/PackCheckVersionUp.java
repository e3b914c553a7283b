/*
 * Request pack for the version check, with an empty JSON body and a fixed name.
 */
package com.solmevex.libagriculture.net;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONObject;

/**
 * 版本检查 上行包（回复见PackCheckVersionDown）
 */
public class PackCheckVersionUp extends PcsPackUp {

	public static final String NAME = "n_version";

	public PackCheckVersionUp() {
		// intervalMill is set to 0 for this pack.
		intervalMill = 0;
	}

	@Override
	public JSONObject toJSONObject() {
		return new JSONObject();
	}

	@Override
	public String getName() {
		return NAME;
	}
}
