/*
 * Checked exception that keeps its detail message a second time, in a text field returned by
 * getText.
 */
package com.pririfen.seller.exception;

/**
 * 简单异常
 */
public class TextException extends Exception {
    private String text;
    public TextException(String detailMessage) {
        super(detailMessage);
        this.text = detailMessage;
    }

    public String getText() {
        return text;
    }
}
