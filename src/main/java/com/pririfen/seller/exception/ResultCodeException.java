/*
 * Checked exception pairing a detail message with a public integer code.
 */
package com.pririfen.seller.exception;

public class ResultCodeException extends Exception {
    public int code;

    /**
     * Leaves code at 0 and the message null.
     */
    public ResultCodeException() {}

    public ResultCodeException(String message, int code) {
        super(message);
        this.code = code;
    }

}
