/*
 * Mutable record of one playable source: url, a play type from DVDZBVideoType, a duration, saved
 * progress and a sortId that SourceBlockContainer uses to choose the next block.
 */
package com.pririfen.seller.video.adapter;

public class SourceBlock implements DVDZBVideoType {
    public String url;
    public int playType;
    public int sortId;
    public int duration;
    private long progress;

    public SourceBlock() {
    }

    public SourceBlock(String url) {
        this.url = url;
    }

    public SourceBlock(String url, int sortId) {
        this.url = url;
        this.sortId = sortId;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
