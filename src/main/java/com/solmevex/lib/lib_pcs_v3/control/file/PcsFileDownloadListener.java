package com.solmevex.lib.lib_pcs_v3.control.file;

/**
 * 文件下载回调，都在主线程调用
 */
public interface PcsFileDownloadListener {

	/**
	 * 下载进度
	 * 
	 * @param kbAll
	 *            总字节数
	 * @param kbSize
	 *            已下载字节数
	 */
	void progress(String urlDownload, String pathLocal, long kbAll, long kbSize);

	/**
	 * 下载成功
	 */
	void downloadSucc(String urlDownload, String pathLocal);

	/**
	 * 下载失败
	 */
	void downloadErr(String urlDownload, String pathLocal, String err);
}
