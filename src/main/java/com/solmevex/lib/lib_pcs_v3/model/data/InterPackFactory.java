package com.solmevex.lib.lib_pcs_v3.model.data;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

/**
 * Pack 工厂接口：按数据名生成对应的下行包
 */
public interface InterPackFactory {

	/**
	 * 按数据名生成一个未填充的下行包，不认识的名字返回 null
	 */
	PcsPackDown createDownPack(String packName);
}
