/*
 * Event pairing an int type with a list position; both are zero until their setters run.
 */
package com.pririfen.seller.bookstore.bean;

public class PerusalDetailEvent {
    private int type;
    private int position;

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }
}
