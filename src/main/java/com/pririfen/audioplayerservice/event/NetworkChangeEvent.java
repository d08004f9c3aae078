package com.pririfen.audioplayerservice.event;

/**
 * Posted on the default EventBus when connectivity changes: type -1 no network, 1 mobile data, 2 Wi-Fi.
 * Subscribers read the type as getType(), getState() or getNetworkType().
 */
public class NetworkChangeEvent {
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return type;
    }

    public int getNetworkType() {
        return type;
    }
}
