/*
 * Exposes a public data field holding an inner WxPayInfo of string parameters.
 */
package com.pririfen.seller.bean;

import com.google.gson.annotations.SerializedName;

public class WxpayDetail extends Bean {
	public WxPayInfo data;

	public class WxPayInfo {
		public String noncestr;
		public String prepayid;
		public String sign;
		public String partnerid;
		/**
		 * Java reserves package as a keyword, so the field is _package and Gson's SerializedName
		 * maps it to the JSON key package.
		 */
		@SerializedName("package")
		public String _package;
		public String timestamp;
		public String appid;
	}

}
