package com.pririfen.audioplayerservice.listener;

import android.media.MediaPlayer;

/**
 * What {@link com.pririfen.audioplayerservice.player.AudioPlayerService} reports. Its users name the same moment
 * differently, so each moment is delivered under every name: an implementer overrides the ones it needs.
 * The first argument is the source being played.
 */
public interface AudioPlayerListener {
    /** The source is prepared; playback starts right after unless paused meanwhile. */
    default void onPrepared(String path, MediaPlayer mp) {
    }

    default void onPlayerPrepared(String path, MediaPlayer mp) {
    }

    default void onPlayerResume(String path, MediaPlayer mp) {
    }

    /** Playback started or resumed. */
    default void onStart(String path, MediaPlayer mp) {
    }

    default void onPlayerStart(String path, MediaPlayer mp) {
    }

    /** Playback paused. */
    default void onStop(String path, MediaPlayer mp) {
    }

    default void onPlayerStop(String path, MediaPlayer mp) {
    }

    default void onPlayerPause(String path, MediaPlayer mp) {
    }

    /** The source played to its end. */
    default void onCompletion(String path, MediaPlayer mp) {
    }

    default void onPlayerFinish(String path, MediaPlayer mp) {
    }

    /** The player was stopped or released. */
    default void onStop() {
    }

    default void onRelease() {
    }

    default void onPlayerRelease() {
    }

    default void onPlayerStopped() {
    }

    /** The source could not be opened. */
    default void onError(String path, Exception e) {
    }

    default void onException(String path, Exception e) {
    }

    default void onPlayError(String path, Exception e) {
    }

    default void onPlayerError(String path, Exception e) {
    }

    /** MediaPlayer reported an error, with its what and extra codes. */
    default void onError(String path, MediaPlayer mp, int what, int extra) {
    }

    default void onPlayerFailure(String path, MediaPlayer mp, int what, int extra) {
    }

    default void onBufferingUpdate(String path, int percent, MediaPlayer mp) {
    }

    default void onSeekComplete(String path, MediaPlayer mp) {
    }
}
