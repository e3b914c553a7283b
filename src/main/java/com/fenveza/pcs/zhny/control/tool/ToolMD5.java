/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex text.
 */
package com.fenveza.pcs.zhny.control.tool;

import java.security.MessageDigest;

/**
 * MD5工具
 */
public class ToolMD5 {

    /**
     * 字符串MD5（UTF-8，32位小写十六进制）
     *
     * @param str
     * @return
     */
    public static String toMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255, and %02x pads it to two
                // digits. Byte -1 gives "ff", and byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always available.
            throw new IllegalStateException(e);
        }
    }
}
