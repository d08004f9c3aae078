/*
 * Checked exception carrying only a detail message, caught and logged by the live-room routing
 * code.
 */
package com.pririfen.seller.exception;

public class VLiveException extends Exception {

    public VLiveException(String detailMessage) {
        super(detailMessage);
    }
}
