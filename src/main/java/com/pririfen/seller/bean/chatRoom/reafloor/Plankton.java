/*
 * Holds an int type that only the constructor sets; no setter changes it afterwards.
 */
package com.pririfen.seller.bean.chatRoom.reafloor;

public class Plankton {
    public Plankton(int type) {
        this.type = type;
    }

    private int type;

    public int getType() {
        return type;
    }
}
