/*
 * Wraps TXVodPlayer for on-demand video. The constructor creates the player and a render view;
 * start registers this object as the VOD listener, fills in a config and view if none are set,
 * enables auto-play and binds the view. play, seek, pause, resume and stop pass through to the
 * player, and SDK callbacks reach the PlayerEventListener with the player argument dropped.
 * VodPlayerBuilder clears view and config before start, so a built wrapper always uses
 * createRenderView and createConfig. Once release clears the player, those pass-through calls
 * return without acting.
 */
package com.pririfen.service.videoliveservice.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pririfen.service.videoliveservice.callback.PlayerEventListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;

/**
 * 视频点播Wrapper
 */

public class VodPlayerWrapper implements ITXVodPlayListener {
    /**
     * 渲染View
     */
    private TXCloudVideoView renderView;

    /**
     * 上下文
     */
    private Context context;
    private TXVodPlayer player;
    private PlayerEventListener listener;

    /**
     * 视频参数设置配置类，需要在 {@link TXVodPlayer#startPlay(String)} 之前使用
     */
    private TXVodPlayConfig config;

    public VodPlayerWrapper(Context context) {
        this.context = context;
        initPlayer();
    }

    private TXCloudVideoView createRenderView() {
        TXCloudVideoView renderView = new TXCloudVideoView(context);
        renderView.setRenderMode(0);
        return renderView;
    }

    /**
     * Uses an empty header map and a null cache folder path.
     */
    private TXVodPlayConfig createConfig() {
        TXVodPlayConfig config = new TXVodPlayConfig();
        config.setHeaders(new HashMap<String, String>());
        config.setCacheFolderPath(null);
        return config;
    }

    private void initPlayer() {
        player = new TXVodPlayer(context);
        // Made without a render mode, unlike createRenderView; getRenderView returns it unchanged
        // until it is replaced.
        renderView = new TXCloudVideoView(context);
    }

    public TXCloudVideoView getRenderView() {
        if (renderView == null) {
            renderView = createRenderView();
        }
        return renderView;
    }

    public void pause() {
        if (player != null) player.pause();
    }

    /**
     * Takes no view argument, so a custom view has to come through setRenderView first; the
     * listener is registered only here, so callbacks start after this call.
     */
    public void start() {
        player.setVodListener(this);
        if (config == null) config = createConfig();
        if (renderView == null) renderView = createRenderView();

        player.setConfig(config);
        player.setAutoPlay(true);
        player.setPlayerView(renderView);
    }

    /**
     * Destroys the view and detaches the listener before dropping both references; stopPlay is not
     * called here.
     */
    public void release() {
        if (renderView != null) {
            renderView.onDestroy();
            renderView = null;
        }
        if (player != null) {
            player.setVodListener(null);
            player = null;
        }
    }

    public void resume() {
        if (player != null) player.resume();
    }

    public void seek(int seek) {
        if (player != null) player.seek(seek);
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void setRenderView(TXCloudVideoView renderView) {
        this.renderView = renderView;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    /**
     * A null or empty URL, or a released player, is ignored silently.
     */
    public void play(String playUrl) {
        if (!TextUtils.isEmpty(playUrl) && player != null) player.startPlay(playUrl);
    }

    public void stop() {
        if (player != null) player.stopPlay(false);
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {
        if (listener != null) listener.onNetStatus(bundle);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int i, Bundle bundle) {
        if (listener != null) listener.onPlayEvent(i, bundle);
    }

    public static class VodPlayerBuilder {
        private final VodPlayerWrapper wrapper;

        public VodPlayerBuilder(Context context, PlayerEventListener listener) {
            wrapper = new VodPlayerWrapper(context);
            wrapper.setListener(listener);
        }

        /**
         * Clearing first means start creates a new view with render mode 0 and the createConfig
         * defaults, replacing the constructor's view; calling build twice restarts the same
         * wrapper.
         */
        public VodPlayerWrapper build() {
            wrapper.setRenderView(null);
            wrapper.setConfig(null);
            wrapper.start();
            return wrapper;
        }
    }
}
