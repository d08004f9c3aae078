package com.pririfen.seller.httpV3.upload;

import java.util.List;

public class UploadEvent {
    private boolean needCallback;
    private List<String> imgList;
    private boolean success;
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

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailed() {
        return failed;
    }
}
