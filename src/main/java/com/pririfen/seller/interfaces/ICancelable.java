/*
 * Contract for work that can be cancelled and asked whether it was.
 */
package com.pririfen.seller.interfaces;

public interface ICancelable {

	boolean isCanceled();
	void cancel();
}
