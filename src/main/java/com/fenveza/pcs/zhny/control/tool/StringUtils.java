package com.fenveza.pcs.zhny.control.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为显示用的 "yyyy年MM月dd日 HH时"；不是这种格式时原样返回
     */
    public static String string2Date(String str) {
        try {
            return new SimpleDateFormat("yyyy年MM月dd日 HH时").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str));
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
