package com.solmevex.lib.lib_pcs_v3.model.pack;

/**
 * 数据包向下的抽象数据结构
 */
public abstract class PcsPackDown {

	/**
	 * 数据更新时间（毫秒），PcsDataDownload 保存时写入 JSON 的 "updateMill"
	 */
	public long updateMill = 0L;

	/**
	 * 用 JSON 字符串填充数据
	 */
	public abstract void fillData(String jsonStr);
}
