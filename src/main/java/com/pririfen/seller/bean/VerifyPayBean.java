/*
 * Carries an ApiResponse whose DataEntity payload adds an order amount and serial as strings and
 * order and pay ids as ints, the ids reading 0 when unset.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.io.Serializable;

public class VerifyPayBean extends ApiResponse<VerifyPayBean.DataEntity> implements Serializable{
	/**
	 * Unlike the outer class, DataEntity itself does not declare Serializable.
	 */
	public static class DataEntity extends ApiResponseMsgData{
		private String orderAmount;
		private String orderSn;

		private int orderId;
		private int payId;

		public String getOrderAmount() {
			return orderAmount;
		}

		public int getOrderId() {
			return orderId;
		}

		public String getOrderSn() {
			return orderSn;
		}

		public int getPayId() {
			return payId;
		}

		public void setOrderAmount(String orderAmount) {
			this.orderAmount = orderAmount;
		}

		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}

		public void setOrderSn(String orderSn) {
			this.orderSn = orderSn;
		}

		public void setPayId(int payId) {
			this.payId = payId;
		}
	}
}
