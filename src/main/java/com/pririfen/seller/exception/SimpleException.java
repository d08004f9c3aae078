/*
 * Checked exception that can be thrown with or without a detail message.
 */
package com.pririfen.seller.exception;

/**
 * 简单异常
 */
public class SimpleException extends Exception {
    public SimpleException() {}

    public SimpleException(String detailMessage) {
        super(detailMessage);
    }

}
