package com.solmevex.lib.lib_pcs_v3.model.image;

/**
 * 图片加载完成的监听，在主线程调用
 */
public interface ListenerImageLoad {

	/**
	 * @param path
	 *            loadImage 时传入的地址，也是缓存的键
	 * @param success
	 *            是否加载成功
	 */
	void done(String path, boolean success);
}
