/*
 * One playable stream entry: an int definition, a URL and an int duration, each with a plain
 * getter and setter. It is Serializable, so it can travel inside DVDVLiveCreateData's playUrls
 * list.
 */
package com.pririfen.seller.httpV3.model.vlive.create;

import java.io.Serializable;

public class PlayerBlock implements Serializable {
    private int definition;
    private String url;
    private int duration;

    public int getDefinition() {
        return definition;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
