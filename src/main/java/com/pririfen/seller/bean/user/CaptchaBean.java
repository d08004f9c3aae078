/*
 * Response model holding an error code and message under data.
 */
package com.pririfen.seller.bean.user;

import com.pririfen.seller.bean.Bean;

public class CaptchaBean extends Bean {

    public ResultInfo data;
    /**
     * Static, so one value, starting at -1, is shared across all instances.
     */
    public static int lastGetTime = -1;

    public class ResultInfo {
        public int errorCode;
        public String errorMessage;
    }
}
