/*
 * Encrypts strings with single DES plus Base64 and decrypts them back, building the key from the
 * key string's bytes. encrypt uses the provider's default transformation for "DES". decrypt fixes
 * DES/ECB/NoPadding, so it returns the block-aligned plaintext including any padding bytes and
 * relies on trim to remove them.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密
 */
public class DesUtil {

	private final static String DES = "DES";
	private final static String DESNP = "DES/ECB/NoPadding";

	/**
	 * Description 根据键值进行加密
	 * 
	 * @param str
	 * @param key
	 *            加密键
	 * @return
	 */
	public static String encrypt(String str, String key) throws Exception {
		try {
			// The key needs at least 8 bytes and only the first 8 are used, so "12345678abc" and
			// "12345678" give the same key.
			byte[] data = str.getBytes();
			// 生成一个可信任的随机数源
			SecureRandom sr = new SecureRandom();
			// 从原始密钥数据创建DESKeySpec对象
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			// 创建一个密钥工厂，然后用它把DESKeySpec转换成
			// 一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
			SecretKey securekey = keyFactory.generateSecret(dks);

			// Cipher对象实际完成加密操作
			Cipher cipher = Cipher.getInstance(DES);

			// 用密钥初始化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

			// 现在，获取数据并加密
			// 正式执行加密操作
			byte[] bs = cipher.doFinal(data);
			// trim removes the trailing newline that Base64.DEFAULT appends.
			String content = Base64.encodeToString(bs, Base64.DEFAULT).trim();
			return content;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Any failure, including a key shorter than 8 bytes, yields an empty string instead of an
		// exception.
		return "";
	}

	/**
	 * Description 根据键值进行解密
	 * 
	 * @param content
	 * @param key
	 *            加密键
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(String content, String key) throws Exception {
		byte[] src = Base64.decode(content.getBytes(), Base64.DEFAULT);
		// 生成一个可信任的随机数源
		SecureRandom sr = new SecureRandom();

		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));

		// 创建一个密钥工厂，然后用它把DESKeySpec转换成
		// 一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey securekey = keyFactory.generateSecret(dks);

		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance(DESNP);

		// 用密钥初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

		// 真正开始解密操作
		byte[] ds = cipher.doFinal(src);
		// trim strips trailing characters at or below space, which covers padding byte values 1 to
		// 8. With NoPadding, the input must decode to a multiple of 8 bytes or doFinal throws.
		return new String(ds).trim();
	}
}
