/*
 * Status-check response whose payload holds a single tradeState string, left null when the
 * response did not set it.
 */
package com.pririfen.seller.ui.activity.pay.bean;

import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;

/**
 * 支付状态查询的结果；tradeState 为 "SUCCESS" 时已支付
 */
public class PayStatusCheckBean extends DVDSimlpleResult<PayStatusCheckBean.DataBean> {

    public static class DataBean {
        private String tradeState;

        public String getTradeState() {
            return tradeState;
        }
    }
}
