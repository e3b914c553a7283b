package com.solmevex.lib.lib_pcs_v3.model.pack;

/**
 * 本地数据包：可以转回 JSON 字符串，由 PcsDataManager.saveLocalData 存入数据库
 */
public abstract class PcsPackLocal extends PcsPackDown {

	/**
	 * 转为 JSON 字符串，fillData 可以读回
	 */
	public abstract String toJsonStr();
}
