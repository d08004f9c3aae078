/*
 * Holds a single mutable boolean flag, which stays false until setBottom changes it.
 */
package com.pririfen.seller.dvdbusiness.player.bean;

public class AudioWebFloatStatus {

    private boolean isBottom=false;

    public boolean isBottom() {
        return isBottom;
    }

    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }
}
