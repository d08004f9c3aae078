/*
 * Wraps TXLivePlayer for live streams. The constructor creates the player and a render view; start
 * registers this object as the SDK's play listener, fills in a config and render view if none are
 * set, and hands both to the player. play then starts the URL with the stored playType, and every
 * SDK callback is forwarded unchanged to the PlayerEventListener. LivePlayerBuilder runs this
 * sequence in order: construct, set type and listener, clear view and config, start. After release
 * clears the player, pause, resume, play and stop return without acting.
 */
package com.pririfen.service.videoliveservice.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pririfen.service.videoliveservice.callback.PlayerEventListener;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * TXLivePlayer包装类
 */

public class LivePlayerWrapper implements ITXLivePlayListener {
    /**
     * Passed unchanged as the second argument of startPlay; stays 0 unless setPlayType is called
     * before play.
     */
    private int playType;

    private Context context;
    private TXLivePlayer player;

    /**
     * 渲染View
     */
    private TXCloudVideoView renderView;

    /**
     * 视频播放配置
     */
    private TXLivePlayConfig config;


    /**
     * 播放监听
     */
    private PlayerEventListener listener;

    public LivePlayerWrapper(Context context) {
        this.context = context;
        initPlayer();
    }

    private TXCloudVideoView createRenderView() {
        TXCloudVideoView renderView = new TXCloudVideoView(context);
        renderView.setRenderMode(0);
        return renderView;
    }

    private TXLivePlayConfig createConfig() {
        TXLivePlayConfig config = new TXLivePlayConfig();
        // Cache time adapts on its own, held between the bounds 1 and 5 set on the next two lines.
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(1);
        config.setMaxAutoAdjustCacheTime(5);
        return config;
    }

    private void initPlayer() {
        player = new TXLivePlayer(context);
        // This view gets no render mode, unlike one from createRenderView, and getRenderView
        // returns it as-is until something replaces it.
        renderView = new TXCloudVideoView(context);
    }

    public TXCloudVideoView getRenderView() {
        if (renderView == null) renderView = createRenderView();
        return renderView;
    }

    public void pause() {
        if (player != null) player.pause();
    }

    /**
     * The listener is only registered here, so no callbacks reach the listener before start. A
     * non-null argument replaces the cached view, while null keeps the current view or creates
     * one; a config set through setConfig beforehand is used instead of createConfig.
     */
    public void start(TXCloudVideoView renderView) {
        player.setPlayListener(this);
        if (config == null) config = createConfig();
        if (renderView != null) this.renderView = renderView;
        if (this.renderView == null) this.renderView = createRenderView();

        player.setConfig(config);
        player.setPlayerView(this.renderView);
    }

    /**
     * Destroys the view and detaches the listener, then drops both references; stopPlay is not
     * called here.
     */
    public void release() {
        if (renderView != null) {
            renderView.onDestroy();
            renderView = null;
        }
        if (player != null) {
            player.setPlayListener(null);
            player = null;
        }
    }

    public void resume() {
        if (player != null) player.resume();
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setRenderView(TXCloudVideoView renderView) {
        this.renderView = renderView;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void play(String playUrl) {
        // A null or empty URL, or a released player, makes this a silent no-op.
        if (!TextUtils.isEmpty(playUrl) && player != null) {
            player.startPlay(playUrl, playType);
        }
    }

    public void stop() {
        if (player != null) player.stopPlay(false);
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        if (listener != null) listener.onNetStatus(bundle);
    }

    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        if (listener != null) listener.onPlayEvent(i, bundle);
    }

    public static class LivePlayerBuilder {
        private final LivePlayerWrapper wrapper;

        public LivePlayerBuilder(Context context, int playType, PlayerEventListener listener) {
            wrapper = new LivePlayerWrapper(context);
            wrapper.setPlayType(playType);
            wrapper.setListener(listener);
        }

        public LivePlayerWrapper build(final TXCloudVideoView renderView) {
            // Clearing both fields makes start use the given view or, for build(null), a fresh
            // view from createRenderView, and always the createConfig defaults; the view made in
            // the constructor is replaced.
            wrapper.setRenderView(null);// 清除缓存的View
            wrapper.setConfig(null);// 清除缓存的Config
            wrapper.start(renderView);
            return wrapper;
        }
    }
}
