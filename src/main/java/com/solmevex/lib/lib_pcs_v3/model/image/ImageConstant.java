/*
 * Declares the image show modes, NONE and SRC, as a nested enum.
 */
package com.solmevex.lib.lib_pcs_v3.model.image;

public interface ImageConstant {
	
	public static enum ImageShowType {
		NONE, SRC;
	}

}
