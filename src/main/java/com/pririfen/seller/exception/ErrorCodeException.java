/*
 * Checked exception carrying just an integer code, fixed at construction and read through getCode.
 */
package com.pririfen.seller.exception;

public class ErrorCodeException extends Exception {

	private static final long serialVersionUID = 7054908889190053624L;
	private int code;
	public ErrorCodeException(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
