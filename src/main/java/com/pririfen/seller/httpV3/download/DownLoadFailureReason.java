/*
 * Checked exception carrying an integer code for why a download failed; the constructors differ
 * only in attaching a message or a cause, and listeners pick the user message by switching on
 * getCode().
 */
package com.pririfen.seller.httpV3.download;

public class DownLoadFailureReason extends Exception {
    public static final int CODE_INVALID_PARAMS = 1;
    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_DIRECTION_NOT_EXISTS = 2;
    public static final int CODE_DOWNLOAD_FILE_EXISTS_AND_DELETE_FAILURE = 3;
    public static final int CODE_DOWNLOAD_URL_IS_EMPTY = 4;
    public static final int CODE_DOWNLOAD_NET_IO_EXCEPTION = 5;
    public static final int CODE_DOWNLOAD_WRITE_EXCEPTION = 6;
    public static final int CODE_DOWNLOAD_NET_UNKNOWN_EXCEPTION = 7;

    /**
     * Set only by the constructors; any int is accepted, and a code without its own case falls to
     * the listener's generic message.
     */
    private int code;

    public DownLoadFailureReason(int code) {
        this.code = code;
    }

    public DownLoadFailureReason(String detailMessage, int code) {
        super(detailMessage);
        this.code = code;
    }

    public DownLoadFailureReason(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
