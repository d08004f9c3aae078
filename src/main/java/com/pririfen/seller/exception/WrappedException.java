/*
 * Checked exception that wraps another throwable as its cause, taking its message from that
 * cause's toString.
 */
package com.pririfen.seller.exception;

public class WrappedException extends Exception {

	public WrappedException(Throwable throwable) {
		super(throwable);
	}

}
