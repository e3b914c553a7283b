/*
 * Stand-in for the EZVIZ open SDK's constants (no registry serves it): only the members the app calls.
 */
package com.videogo.openapi;

public class EZConstants {

	public enum EZPTZCommand {
		EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandZoomIn, EZPTZCommandZoomOut
	}

	public enum EZPTZAction {
		EZPTZActionSTART, EZPTZActionSTOP
	}
}
