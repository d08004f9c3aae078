/*
 * Checked exception whose only payload is the detail message handed to Exception.
 */
package com.pririfen.seller.exception;

/**
 * 消息异常
 */
public class MessageException extends Exception {

    public MessageException(String detailMessage) {
        super(detailMessage);
    }
}
