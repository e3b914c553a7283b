/*
 * Small string helpers: reformatting a dashed date for display and a shortcut to the MD5 helper.
 */
package com.fenveza.pcs.zhny.control.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * "yyyy-MM-dd..." 转为显示用的 "yyyy年M月d日"；不是这种格式时原样返回
     */
    public static String string2Date(String str) {
        try {
            // Parsing reads only the leading date, so a trailing time is ignored, and the output
            // drops leading zeros. str must not be null, since only ParseException is caught.
            return new SimpleDateFormat("yyyy年M月d日").format(new SimpleDateFormat("yyyy-MM-dd").parse(str));
        } catch (ParseException e) {
            return str;
        }
    }

    /**
     * 字符串MD5，与登录所用的 ToolMD5 相同
     */
    public static String String2MD5(String str) {
        return ToolMD5.toMD5(str);
    }
}
