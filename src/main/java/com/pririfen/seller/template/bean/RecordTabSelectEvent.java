/*
 * Event object carrying one int tab type, 0 until set.
 */
package com.pririfen.seller.template.bean;

public class RecordTabSelectEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
