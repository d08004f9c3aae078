/*
 * Callbacks for a new track duration and a new playback position.
 */
package com.pririfen.seller.player.listener;

public interface PlaybackProgressListener {

    void onDurationChanged(int duration);

    void onPositionChanged(int position);
}
