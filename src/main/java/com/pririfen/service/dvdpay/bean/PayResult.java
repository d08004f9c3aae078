/*
 * Copies three entries of a string map into fields, and only the status is readable through a
 * getter.
 */
package com.pririfen.service.dvdpay.bean;

import java.util.Map;

/**
 * 支付宝支付的结果，取自 SDK 返回的 resultStatus、result、memo。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so getResultStatus then returns null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
