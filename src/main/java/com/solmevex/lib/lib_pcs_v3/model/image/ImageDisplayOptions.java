package com.solmevex.lib.lib_pcs_v3.model.image;

/**
 * 图片显示选项
 */
public class ImageDisplayOptions {

	/**
	 * 同 ImageConstant.ImageShowType：SRC 设为 ImageView 的图片，NONE 只加载进缓存
	 */
	public static enum ImageLoadType {
		NONE, SRC;
	}
}
