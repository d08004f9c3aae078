/*
 * Rank data held in public int fields plus a title; setters write every field, while getters exist
 * only for major, minor and points.
 */
package com.pririfen.seller.bean.user;

/**
 * The user's rank: major and minor level, points and the bounds of the current level.
 */
public class UserRank {
    public int major;
    public int minor;
    public int points;
    /**
     * Nothing here checks that points lies between minPoints and maxPoints, or that minPoints is
     * not above maxPoints.
     */
    public int minPoints;
    public int maxPoints;
    /**
     * title has only a setter; it is read through the public field.
     */
    public String title;

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPoints() {
        return points;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setMinPoints(int minPoints) {
        this.minPoints = minPoints;
    }

    public void setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
