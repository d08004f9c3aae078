/*
 * Carries an integer code alongside the message or cause; the code-only constructor builds its
 * message from that code.
 */
package com.pririfen.seller.httpV3.download;

public class DownloadException extends Exception {
    private int code;

    public DownloadException(int code) {
        this("download failure : code = [" + code + "]", code);
    }

    public int getCode() {
        return code;
    }

    public DownloadException(String message, int code) {
        super(message);
        this.code = code;
    }

    public DownloadException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }
}
