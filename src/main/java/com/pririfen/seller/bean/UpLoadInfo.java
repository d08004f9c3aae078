/*
 * Holds one item of an upload: an int progress, a state string, the File, an int position, url,
 * bitMapFile and videoImg strings, a video flag, a duration string and an int width and height.
 * Each setter stores its value as given, so nothing here keeps progress in range or checks that a
 * video has a duration or cover.
 */
package com.pririfen.seller.bean;

import java.io.File;

public class UpLoadInfo {
    /**
     * This is an int with no bounds enforced, and it starts at 0.
     */
    private int progress;
    private String state;
    private File file;
    /**
     * Position is stored as given, so nothing here ties it to a real index.
     */
    private int position;
    private String url;
    private String bitMapFile;
    private String videoImg;
    /**
     * This starts false, so an item counts as a non-video until setVideo(true) is called.
     */
    private boolean video;
    /**
     * Duration is kept as text, not a number, so any arithmetic on it needs parsing first.
     */
    private String duration;
    private int width;
    private int height;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBitMapFile() {
        return bitMapFile;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public boolean isVideo() {
        return video;
    }

    public String getDuration() {
        return duration;
    }

    public void setBitMapFile(String bitMapFile) {
        this.bitMapFile = bitMapFile;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
