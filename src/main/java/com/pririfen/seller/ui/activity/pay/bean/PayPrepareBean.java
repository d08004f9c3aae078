/*
 * Order-placing response whose payload nests the pay data one level deeper, in PayData, beside the
 * payment address. Every field has only a getter, so an unset one reads as null.
 */
package com.pririfen.seller.ui.activity.pay.bean;

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;

/**
 * 下单结果：调起支付所需的数据（payData），网银支付的地址；失败时 message 是原因
 */
public class PayPrepareBean extends DVDSimlpleResult<PayPrepareBean.DataBean> {
    private String message;

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private String payUrl;
        private PayData payData;

        public String getPayUrl() {
            return payUrl;
        }

        public PayData getPayData() {
            return payData;
        }

        public static class PayData {
            /**
             * Kept as a raw JSON string; nothing here parses it.
             */
            private String jsonRequestData;

            public String getJsonRequestData() {
                return jsonRequestData;
            }
        }
    }
}
