package com.pririfen.seller.ui.bean;

import java.io.File;

/**
 * One picked image or video waiting for upload: its file, the cover of a video, and the size and
 * duration the picker reported.
 */
public class UploadBean {
    private File file;
    private String bitMapFile;
    private boolean isVideo;
    private String duration;
    private int width;
    private int height;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getBitMapFile() {
        return bitMapFile;
    }

    public void setBitMapFile(String bitMapFile) {
        this.bitMapFile = bitMapFile;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
