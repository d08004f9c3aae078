package com.pririfen.seller.video.model.bean;

public class VLiveOwnerBonusInfo {
    private String userName;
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
}
