package com.solmevex.lib.lib_pcs_v3.control.tool;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES解密，与 com.fenveza.pcs.zhny.control.tool.DesUtil.decrypt 同一算法
 */
public class DesUtil {

	private final static String DES = "DES";
	private final static String DESNP = "DES/ECB/NoPadding";

	/**
	 * 根据键值解密 Base64 文本，去掉首尾空白后返回
	 */
	public static String decrypt(String content, String key) throws Exception {
		byte[] src = Base64.decode(content.getBytes(), Base64.DEFAULT);
		DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(DESNP);
		cipher.init(Cipher.DECRYPT_MODE, securekey);
		byte[] ds = cipher.doFinal(src);
		return new String(ds).trim();
	}
}
