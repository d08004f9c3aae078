/*
 * An exception that carries either a message or a separate log string. The two static factories
 * choose which one is set, and the private constructors mean callers can only get an instance
 * through those factories.
 */
package com.pririfen.seller.util.templibrary.exception;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * 出现错误，只返回错误说明
 */
public class ResultlessException extends Exception {

    @Nullable
    private String printLog;

    private ResultlessException() {
        super();
    }

    private ResultlessException(String msg) {
        super(msg);
    }

    @Nullable
    public String getPrintLog() {
        return printLog;
    }

    /** 错误类别，用于log打印 **/
    public static ResultlessException obtainForPrintLog(String logToPrint) {
        // Only printLog is set here, so getMessage on the result returns null.
        ResultlessException e = new ResultlessException();
        e.printLog = logToPrint;
        return e;
    }

    /**
     * A null or empty message produces an exception with no message rather than one holding an
     * empty string.
     */
    public static ResultlessException obtain(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return new ResultlessException();
        }
        return new ResultlessException(msg);
    }

}
