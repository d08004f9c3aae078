/*
 * Mutable holder for a track's title, URL and an integer position; the fields start as null, null
 * and zero, and nothing here checks their values.
 */
package com.pririfen.seller.player.state;

public class PlaybackInfo {
    private String title;
    private String url;
    private int position;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
