/*
 * Checked exception that carries only a failure message.
 */
package com.pririfen.service.dvdshare.exception;

public class ShareFailedException extends Exception {

    public ShareFailedException(String msg) {
        super(msg);
    }
}
