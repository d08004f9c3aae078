/*
 * Runs once the player service connects. It stores the service's local player on the feed item and
 * registers the item's listener, so the loading dialog and row icons follow playback. It then
 * either asks about mobile data or shows the loading dialog and plays the clicked row's album id
 * and sort number.
 */
package com.pririfen.seller.template.item;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.dvdbusiness.player.service.PlayerService;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.player.cache.PlayerServiceConnector;
import com.pririfen.seller.util.LocalSettings;

class PlayerReadyCallback implements PlayerServiceConnector.PlayerServiceCallback {
    final PlayClickListener clickListener;

    PlayerReadyCallback(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConnected(PlayerService service) {
        clickListener.adapter.item.player = service.getLocalPlayer();
        clickListener.adapter.item.player.addListener(clickListener.adapter.item.playerListener);
        // off WiFi and not already playing: ask before using mobile data
        if (!NetworkUtils.isWifiConnected(EssentialManager.getInstance().getAppContext()) && clickListener.adapter.item.player.getPlayState() != 2 && LocalSettings.getInstance().isEnabled()) {
            // On this path playback starts only if the user confirms in confirmMobilePlay's
            // dialog.
            clickListener.adapter.item.confirmMobilePlay(clickListener.data);
        } else {
            if (clickListener.adapter.item.progressDialog!=null) {
                clickListener.adapter.item.showDialog();
            }
            clickListener.adapter.item.player.play(clickListener.data.getAlbumId(), clickListener.data.getSortNo(), true);
        }
    }
}
