/*
 * Checked exception carrying only an integer status, fixed at construction.
 */
package com.pririfen.seller.exception;

public class StatusCodeException extends Exception {
	private  int status;
	public StatusCodeException(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	
}
