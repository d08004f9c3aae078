/*
 * Checked exception, with an optional message, for an argument that does not fit.
 */
package com.pririfen.seller.video.model.exception;

/**
 * 不适合的参数异常
 */
public class MisfitArgumentException extends Exception {

    public MisfitArgumentException() {
        super();
    }

    public MisfitArgumentException(String detailMessage) {
        super(detailMessage);
    }

}
