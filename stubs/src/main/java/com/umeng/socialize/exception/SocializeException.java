// Stand-in for the Umeng Social SDK's SocializeException: the error an authorization listener gets.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	/**
	 * The error code is dropped here; the Umeng SDK's exception keeps it for getErrorCode.
	 */
	public SocializeException(int errorCode, String msg) {
		super(msg);
	}
}
