/*
 * Describes an uploaded video by file URL, cover URL, width, height and duration, each kept as a
 * String with a plain getter and setter.
 */
package com.pririfen.seller.httpV3.upload;

public class UploadVideoBean {
    /**
     * Dimensions and duration are text, so layout math needs parsing: Integer.parseInt("720")
     * gives 720, and a null or non-numeric value throws NumberFormatException.
     */
    private String videoHeight;
    private String videoWidth;
    private String coverUrl;
    private String duration;
    private String fileUrl;

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
