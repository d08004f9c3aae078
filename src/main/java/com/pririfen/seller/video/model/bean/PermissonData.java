/*
 * Permission check result. DVDZBLiveVideoPermissonManager treats a nonzero liveId as an existing
 * live to enter or stop, and maps permission 1 to 4 onto screens.
 */
package com.pririfen.seller.video.model.bean;

public class PermissonData {
    private int liveId;
    private int permission;

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
}
