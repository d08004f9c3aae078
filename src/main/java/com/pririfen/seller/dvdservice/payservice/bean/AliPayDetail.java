/*
 * A response bean whose nested PayInfo holds the string fields of a payment request;
 * PayInfoFactory reads each of them to build the order string.
 */
package com.pririfen.seller.dvdservice.payservice.bean;

import com.pririfen.seller.bean.Bean;

public class AliPayDetail extends Bean{

	public PayInfo data;

	/**
	 * A non-static inner class, so each instance belongs to an enclosing AliPayDetail.
	 */
	public class PayInfo {

        public String description;
        public String body;
        public String partner;
        public String _input_charset;
        public String seller_id;
        public String total_fee;
        public String payment_type;
        public String sign;
        public String notify_url;
        public String service;
        public String out_trade_no;
        public String subject;
        public String sign_type;
        public String specified_channel;
    }
}
