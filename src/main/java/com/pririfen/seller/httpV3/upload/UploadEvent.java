/*
 * Carries an upload outcome: an image list and two flags, needCallback and failed.
 */
package com.pririfen.seller.httpV3.upload;

import java.util.List;

public class UploadEvent {
    private boolean needCallback;
    private List<String> imgList;
    /**
     * Has no setter, so it stays false unless assigned outside these methods; isSuccess and
     * isFailed can both be false.
     */
    private boolean failed;

    public void setNeedCallback(boolean needCallback) {
        this.needCallback = needCallback;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    /** Whether something was picked (or saved) and sent: the screen's needCallback. */
    public boolean isSuccess() {
        return needCallback;
    }

    public boolean isFailed() {
        return failed;
    }
}
