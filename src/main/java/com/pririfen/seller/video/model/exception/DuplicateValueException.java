/*
 * Checked exception with an optional message, for a value that occurs more than once.
 */
package com.pririfen.seller.video.model.exception;

/**
 * 重复可能产生的异常
 */
public class DuplicateValueException extends Exception {

    public DuplicateValueException() {
        super();
    }

    public DuplicateValueException(String detailMessage) {
        super(detailMessage);
    }

}
