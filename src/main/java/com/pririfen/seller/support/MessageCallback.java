/*
 * Declares a single callback that receives a message object and an integer code.
 */
package com.pririfen.seller.support;

public interface MessageCallback {
	void onHandle(Object msg, int msgWhat);
}
