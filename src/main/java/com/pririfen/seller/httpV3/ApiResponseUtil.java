/*
 * Produces the message to show for an ApiResponse. It uses the msg in its ApiResponseMsgData when
 * that is non-empty, otherwise a string resource chosen by the response code, and returns null for
 * a null response.
 */
package com.pririfen.seller.httpV3;

import android.text.TextUtils;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.util.ResourcesUtil;

public class ApiResponseUtil {

    // 转化返回message
    public static String responseToMessage(ApiResponse response) {
        if (response == null) {
            return null;
        } else if (response.getData() == null || TextUtils.isEmpty(((ApiResponseMsgData) response.getData()).getMsg())) {
            return codeToMessage(response.getCode());
        }
        return ((ApiResponseMsgData) response.getData()).getMsg();
    }

    private static String codeToMessage(int code) {
        switch (code) {
            case ApiResponse.FEED_REPORT_FEED_HAS_DELETED:
                return ResourcesUtil.getString(R.string.feed_report_feed_has_deleted);
            case ApiResponse.FEED_REPORT_HAS_REPORTED:
                return ResourcesUtil.getString(R.string.feed_report_has_reported);
            default:
                break;
        }
        // Any other code, for example 500, gets the api_error_message_with_code format string with
        // 500 filled in.
        return ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code, code);
    }
}
