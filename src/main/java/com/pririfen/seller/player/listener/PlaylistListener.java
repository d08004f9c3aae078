/*
 * Callbacks notified after a playlist is loaded, updated or cleared; each receives the list
 * concerned.
 */
package com.pririfen.seller.player.listener;

import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;

import java.util.List;

public interface PlaylistListener {
    void onPlaylistLoaded(List<MediaPlayerListChild> playlist);

    void onPlaylistUpdated(List<MediaPlayerListChild> playlist);

    void onPlaylistCleared(List<MediaPlayerListChild> playlist);
}
