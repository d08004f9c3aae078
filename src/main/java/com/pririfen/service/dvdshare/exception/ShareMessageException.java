/*
 * Checked exception that carries only a message text.
 */
package com.pririfen.service.dvdshare.exception;

public class ShareMessageException extends Exception {
    public ShareMessageException(String msg) {
        super(msg);
    }
}
