/*
 * Carries one needRefresh flag, false until set, read and written through its getter and setter.
 */
package com.pririfen.seller.ui.bean;

public class ActivityEvent {

    private boolean needRefresh;

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
