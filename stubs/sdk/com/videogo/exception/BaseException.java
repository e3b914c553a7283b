/*
 * Stand-in for the EZVIZ open SDK's exception (no registry serves it): only the members the app calls.
 */
package com.videogo.exception;

public class BaseException extends Exception {

	public BaseException(String message) {
		super(message);
	}
}
