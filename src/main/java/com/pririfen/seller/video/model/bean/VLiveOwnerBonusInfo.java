/*
 * Plain holder for one bonus record: a user name, the bonus amount kept as text, and a long
 * datetime, each with a getter and a setter.
 */
package com.pririfen.seller.video.model.bean;

public class VLiveOwnerBonusInfo {
    private String userName;
    /**
     * The amount is kept as a string, unlike sellerIncome in VLiveBonusOrderData, which is a
     * double.
     */
    private String bonusMoney;
    private long datetime;

    public String getBonusMoney() {
        return bonusMoney;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBonusMoney(String bonusMoney) {
        this.bonusMoney = bonusMoney;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }
}
