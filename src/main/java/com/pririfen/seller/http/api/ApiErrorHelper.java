/*
 * Turns a failed DVDResult into a user-facing string. It uses the server's own message when the
 * result carries a DVDResultMsgData with a non-empty message. Otherwise it uses a localized string
 * chosen by the result code.
 */
package com.pririfen.seller.http.api;

import android.text.TextUtils;

import com.pririfen.common.dvdhttp.bean.DVDResult;
import com.pririfen.common.dvdhttp.bean.DVDResultMsgData;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;

public class ApiErrorHelper {
    /**
     * Three codes map to fixed string resources; every other code falls to a formatted resource
     * that embeds the number itself, so an unlisted code still shows a message.
     */
    private static String errorMessageForCode(int code) {
        String message;
        switch (code) {
            case 80006:
                //手机号已经存在
                message = ResourceUtils.getString(R.string.result_mobile_exists);
                break;
            case 11006:
                message = ResourceUtils.getString(R.string.feed_report_feed_has_deleted);
                break;
            case 16001:
                message = ResourceUtils.getString(R.string.feed_report_has_reported);
                break;
            default:
                message = ResourceUtils.getFormattedString(R.string.api_error_message_with_code, code);
        }
        return message;
    }

    public static String getErrorMessage(DVDResult DVDResult) {
        // A null result gives null rather than a message, so callers must handle a missing string.
        if (null == DVDResult) return null;
        DVDResultMsgData data = (DVDResult.getData() instanceof DVDResultMsgData) ? (DVDResultMsgData) DVDResult.getData() : null;
        return (null == data || TextUtils.isEmpty(data.getMsg())) ?
                errorMessageForCode(DVDResult.getCode()) : data.getMsg();
    }
}
