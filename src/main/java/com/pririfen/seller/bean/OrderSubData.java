/*
 * Holds one user id and three order counts, all stored as strings exactly as passed. The
 * four-argument constructor sets every field at once, while the empty constructor leaves each one
 * null until its setter runs.
 */
package com.pririfen.seller.bean;

public class OrderSubData {

    private String userId;

    /**
     * The counts are kept as text, so callers have to parse them before doing arithmetic; nothing
     * here checks that they are numeric or non-null.
     */
    private String unpayedCount;

    private String unshippedCount;

    private String shippedCount;

    public OrderSubData(String userId, String unpayedCount, String unshippedCount, String shippedCount) {
        this.userId = userId;
        this.unpayedCount = unpayedCount;
        this.unshippedCount = unshippedCount;
        this.shippedCount = shippedCount;
    }

    public OrderSubData(){}

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnpayedCount() {
        return unpayedCount;
    }

    public void setUnpayedCount(String unpayedCount) {
        this.unpayedCount = unpayedCount;
    }

    public String getUnshippedCount() {
        return unshippedCount;
    }

    public void setUnshippedCount(String unshippedCount) {
        this.unshippedCount = unshippedCount;
    }

    public String getShippedCount() {
        return shippedCount;
    }

    public void setShippedCount(String shippedCount) {
        this.shippedCount = shippedCount;
    }

}
