/*
 * Mutable holder that callers fill through setters and read back through getters; nothing here
 * computes or checks the MD5 or suffix, so each value is exactly what was set, or null.
 */
package com.pririfen.seller.command.bean;

/**
 * 要上传的视频文件：本地路径、MD5 与扩展名（如 ".mp4"）
 */
public class UploadVideoFile {
    private String path;
    private String md5;
    private String suffix;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
