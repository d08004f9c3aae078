/*
 * Voice playback callbacks for an item: loaded, started, moving to the next voice position, or
 * failed.
 */
package com.pririfen.seller.chat.listener;

/**
 * DESC：录音播放回调
 */
public interface PlayerListener<T> {

    void onLoadSuccess(T bean);

    void onPlayStart(T bean);

    void onScrollToNextVoicePosition(int position);

    void onPlayError(Exception e, T bean);
}
