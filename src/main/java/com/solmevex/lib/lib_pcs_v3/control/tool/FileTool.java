/*
 * Copies a source file byte for byte to a target, creating the target's parent directories first.
 * It returns true only after the whole source has been read and written. It returns false when the
 * source is missing or any I/O exception occurs.
 */
package com.solmevex.lib.lib_pcs_v3.control.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件帮助类
 */
public class FileTool {

	// 复制文件到目标位置
	public static boolean copyFile(File sFile, File tFile) {

		if (!sFile.exists()) {
			return false;
		}

		// The parent directories are created so the output stream can open in a directory that
		// does not exist yet.
		tFile.getParentFile().mkdirs();

		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			inputStream = new FileInputStream(sFile);
			// An existing target is truncated and overwritten, not appended to.
			outputStream = new FileOutputStream(tFile);
			byte[] buffer = new byte[1024 + 420];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			// The true result stands even if closing in finally fails, because that failure is
			// only printed.
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
