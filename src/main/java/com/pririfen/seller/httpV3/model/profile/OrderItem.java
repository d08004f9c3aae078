/*
 * Order-count model: five int counters keyed to order states plus a userId string, each behind a
 * plain getter and setter. The counters read 0 and userId reads null until they are set.
 */
package com.pririfen.seller.httpV3.model.profile;

/**
 * 订单模型
 */
public class OrderItem {
    /**
     * 待付款
     */
    private int unpayedCount;
    /**
     * 待发货
     */
    private int unshippedCount;
    /**
     * 已发货
     */
    private int shippedCount;
    /**
     * 待评价
     */
    private int unCommentCount;
    /**
     * 退货/退款
     */
    private int backCount;
    /**
     * The only non-numeric field; unlike the counters, it is null rather than 0 when the response
     * leaves it unset.
     */
    private String userId;

    /**
     * The returns and refunds count is kept apart from the other four state counters, so a total
     * across all states must add it in separately.
     */
    public int getBackCount() {
        return backCount;
    }

    public int getShippedCount() {
        return shippedCount;
    }

    public int getUnCommentCount() {
        return unCommentCount;
    }

    public int getUnpayedCount() {
        return unpayedCount;
    }

    public int getUnshippedCount() {
        return unshippedCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setBackCount(int backCount) {
        this.backCount = backCount;
    }

    public void setShippedCount(int shippedCount) {
        this.shippedCount = shippedCount;
    }

    public void setUnCommentCount(int unCommentCount) {
        this.unCommentCount = unCommentCount;
    }

    public void setUnpayedCount(int unpayedCount) {
        this.unpayedCount = unpayedCount;
    }

    public void setUnshippedCount(int unshippedCount) {
        this.unshippedCount = unshippedCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
