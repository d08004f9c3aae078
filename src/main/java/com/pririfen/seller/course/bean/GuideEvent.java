/*
 * Mutable pair of int coordinates, left and top, both 0 until set; nothing limits their range.
 */
package com.pririfen.seller.course.bean;

public class GuideEvent {
    private int left;
    private int top;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
