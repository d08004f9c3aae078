package com.pririfen.seller.course;

/**
 * The upload state of one note image and, once uploaded, its key on the server. The screen uses
 * 1 waiting, 2 uploading, 4 failed and 8 uploaded.
 */
public class ImageUploadState {
    private String imgKey;
    private int status;

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
