/*
 * Handles a tap on a row's play button. Each tap asks PlayerServiceConnector for the audio player
 * service and passes a PlayerReadyCallback that carries this listener's adapter and row data,
 * which the callback uses to start playback.
 */
package com.pririfen.seller.template.item;

import android.view.View;

import com.pririfen.seller.player.cache.PlayerServiceConnector;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;

class PlayClickListener implements View.OnClickListener {

    final Study0Adapter adapter;
    final FeedItemBodyChildData data;

    PlayClickListener(Study0Adapter adapter, FeedItemBodyChildData data) {
        this.adapter = adapter;
        this.data = data;
    }


    @Override
    public void onClick(View v) {
        PlayerReadyCallback callback = new PlayerReadyCallback(this);
        PlayerServiceConnector.getInstance().connectAudioPlayer(callback);
    }


}
