/*
 * Splits the payment result text on semicolons and takes status, result and memo from their
 * key={...} parts, leaving any missing part null.
 */
package com.pririfen.seller.dvdservice.payservice.bean;

import android.text.TextUtils;

/**
 * 支付宝支付的结果，由 SDK 返回的 "resultStatus={9000};memo={...};result={...}" 解析而来。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // A null or empty string leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because a "resultStatus=..." part also
            // starts with "result" and would otherwise be parsed as a result, giving null.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /**
     * The text between "key={" and the last "}".
     */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix);
        int end = part.lastIndexOf("}");
        // A part without the prefix or without a closing brace after it gives null, while
        // "memo={}" gives an empty string: start 0, prefix length 6, end 6, and 6 < 6 is false.
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return part.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        // Fields that were never found appear here as the text "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
