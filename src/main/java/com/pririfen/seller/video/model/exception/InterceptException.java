/*
 * Checked exception for an intercepted operation, offering the four standard Exception
 * constructors so a cause can be wrapped with or without a message.
 */
package com.pririfen.seller.video.model.exception;

/**
 * 拦截异常。
 */

public class InterceptException extends Exception {

    public InterceptException() {
        super();
    }

    public InterceptException(String detailMessage) {
        super(detailMessage);
    }

    public InterceptException(String message, Throwable cause) {
        super(message, cause);
    }

    public InterceptException(Throwable cause) {
        super(cause);
    }
}
