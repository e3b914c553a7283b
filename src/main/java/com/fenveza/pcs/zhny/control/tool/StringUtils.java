package com.fenveza.pcs.zhny.control.tool;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 字符串的MD5（同 ToolMD5.toMD5） */
	public static String String2MD5(String str) {
		return ToolMD5.toMD5(str);
	}
}
