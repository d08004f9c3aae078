/*
 * Mutable holder of an int type, a title and a long time, each with a plain getter and setter; an
 * unset time reads as 0.
 */
package com.pririfen.seller.dvdbusiness.player.bean;

public class AudioTimeBean {
    private int type;
    private String title;
    private long time;

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
