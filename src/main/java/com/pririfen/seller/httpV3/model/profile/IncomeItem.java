/*
 * Income summary model with plain accessors: total income as a double, the invited-seller count
 * kept as a String, a seller id, and the order count as an int.
 */
package com.pririfen.seller.httpV3.model.profile;

/**
 * 收益信息模型
 */
public class IncomeItem {
    /*收益*/
    private double totalIncome;
    /*已邀请商家数量*/
    private String inviteSeller;
    /*商家Id*/
    private String sellerId;
    /*收益订单总数量*/
    private int totalOrderCount;


    /**
     * The invited-seller count comes back as text, so callers needing a number must parse it and
     * handle null.
     */
    public String getInviteSeller() {
        return inviteSeller;
    }

    public String getSellerId() {
        return sellerId;
    }

    /**
     * Returns 0.0 if setTotalIncome was never called, since the double field has no initializer.
     */
    public double getTotalIncome() {
        return totalIncome;
    }

    public int getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setInviteSeller(String inviteSeller) {
        this.inviteSeller = inviteSeller;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalOrderCount(int totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }
}
