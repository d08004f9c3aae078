package com.pririfen.seller.httpV3.model.vlive.create;

public class PlayerBlock {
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
}
