/*
 * Lifecycle contract for a playback adapter: pause, resume and disconnect.
 */
package com.pririfen.seller.video.adapter.base;

public interface ICycleAdapter {
    void pause();

    void resume();

    void disconnect();
}
