package com.pririfen.seller.video.model.bean;

public class UserRank {
    private int minor;
    private int major;

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
