/*
 * Response data that adds two values to ApiResponseMsgData: an int payment id and the seller's
 * income as a double. Both stay 0 until their setters run.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class VLiveBonusOrderData extends ApiResponseMsgData {
    private int payId;
    private double sellerIncome;

    public int getPayId() {
        return payId;
    }

    public double getSellerIncome() {
        return sellerIncome;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setSellerIncome(double sellerIncome) {
        this.sellerIncome = sellerIncome;
    }
}
