/*
 * Holds two int values, major and minor, both readable and settable; each defaults to zero.
 */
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

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setMajor(int major) {
        this.major = major;
    }
}
