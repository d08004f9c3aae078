package com.pririfen.audioplayerservice.event;

/**
 * Posted on the default EventBus by {@link com.pririfen.audioplayerservice.player.AudioPlayerService} once a
 * second while it plays, so that progress views refresh themselves.
 */
public class PlayProgressEvent {
}
