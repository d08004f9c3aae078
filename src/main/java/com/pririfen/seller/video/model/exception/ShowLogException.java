/*
 * Checked exception whose message is also kept as a log string; obtain builds one from a string
 * resource through the application context.
 */
package com.pririfen.seller.video.model.exception;

import android.support.annotation.NonNull;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.log.BLog;

/**
 * 解析了则有日志的异常
 */

public class ShowLogException extends Exception {
    private String log;

    public ShowLogException(@NonNull String log) {
        super(log);
        this.log = log;
    }

    public String getLog() {
        return log;
    }

    /**
     * Returns null, after logging the lookup error, when the resource or context cannot be read,
     * so callers must check before throwing.
     */
    public static ShowLogException obtain(int resId) {
        ShowLogException showLogException = null;
        try {
            String msg = DVDApplicationContext.getInstance().getApplicationContext().getResources().getString(resId);
            showLogException = new ShowLogException(msg);
        } catch (Exception e) {
            BLog.error(e.getMessage());
        }
        return showLogException;
    }
}
