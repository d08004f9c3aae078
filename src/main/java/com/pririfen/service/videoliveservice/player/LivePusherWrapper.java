/*
 * Wraps TXLivePusher for camera capture and streaming. PusherBuilder gathers listener, camera side
 * and flow settings, then start fills missing flow settings from ConfigFactory, builds the
 * TXLivePushConfig once, sets the beauty filter and applies the config. startPushing opens the
 * camera preview on the render view and pushes to the URL; stop, pause and release undo this in
 * steps. Camera switches go through a Handler so rapid requests collapse into one, and push events
 * reach the shared listener as onPlayEvent.
 */
package com.pririfen.service.videoliveservice.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pririfen.service.videoliveservice.callback.PlayerEventListener;
import com.pririfen.service.videoliveservice.config.ConfigFactory;
import com.pririfen.service.videoliveservice.config.PushFlowConfig;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播推流Wrapper
 */

public class LivePusherWrapper implements ITXLivePushListener {

    /**
     * 渲染View
     */
    private TXCloudVideoView renderView;

    /**
     * 上下文
     */

    private Context context;

    /**
     * 推流SDK状态事件的监听器
     */
    private PlayerEventListener listener;

    /**
     * 推流SDK
     */
    private TXLivePusher pusher;

    /**
     * 推流SDK参数设置配置类
     */
    private TXLivePushConfig config;

    /**
     * 前置摄像头
     */
    private boolean frontCamera;


    /**
     * new Handler() binds to the Looper of the thread that builds the wrapper, so the wrapper must
     * be constructed on a thread that has one, such as the main thread, or the constructor throws.
     */
    private Handler handler = new Handler() {
        // The null check covers a switch message still queued after release has dropped the
        // pusher.
        @Override
        public void handleMessage(Message msg) {
            // 1001: 切换摄像头
            if (msg.what == 1001 && pusher != null) pusher.switchCamera();
        }
    };

    /**
     * 推流配置流参数
     */
    private PushFlowConfig flowConfig;

    /**
     * Only the pusher is made here; the render view is created lazily by getRenderView or
     * startPushing.
     */
    public LivePusherWrapper(Context context) {
        this.context = context;
        pusher = new TXLivePusher(context);
    }

    private TXCloudVideoView createRenderView() {
        TXCloudVideoView renderView = new TXCloudVideoView(context);
        renderView.setRenderMode(0);
        return renderView;
    }

    /**
     * Reads frontCamera and flowConfig at the moment it runs; since start calls it only while
     * config is null, later changes to either do not reach an existing config. With defaults the
     * bitrate range is 600 to 800, starting at 600.
     */
    private TXLivePushConfig createConfig() {
        // 推流SDK参数设置配置类,需要在 TXLivePusher.startPusher(java.lang.String) 之前使用
        TXLivePushConfig config = new TXLivePushConfig();

        if (flowConfig == null)
            flowConfig = ConfigFactory.createPushFlowConfig(null, null);

        config.setAutoAdjustBitrate(true);
        config.setMaxVideoBitrate(flowConfig.getMaxVideoBitrate());
        config.setMinVideoBitrate(flowConfig.getMinVideoBitrate());
        config.setVideoBitrate(600);
        config.setTouchFocus(false);
        config.setFrontCamera(frontCamera);
        config.setHardwareAcceleration(0);
        // ... 还有一些参数，见 TXLivePushConfig

        return config;
    }

    public TXCloudVideoView getRenderView() {
        if (renderView == null) renderView = createRenderView();
        return renderView;
    }

    /**
     * 停止摄像头预览和推流，并暂停渲染View。
     */
    public void stop() {
        // Does nothing unless a render view exists, which only getRenderView or startPushing
        // create.
        if (pusher != null && renderView != null) {
            pusher.stopCameraPreview(false);
            pusher.stopPusher();
            renderView.onPause();
        }
    }

    /**
     * Can be called again after release, since it rebuilds the pusher, but the old config is kept.
     * The beauty filter is reapplied from flowConfig on every call, and the int casts truncate the
     * levels: defaults 0.6 and 0.4 each become 0.
     */
    public void start() {
        if (pusher == null) pusher = new TXLivePusher(context);
        if (flowConfig == null)
            flowConfig = ConfigFactory.createPushFlowConfig(null, null);
        // Built once; later starts reuse it, so new bitrate or camera settings need the config
        // field cleared first.
        if (config == null) config = createConfig();
        // 绑定推流事件监听
        pusher.setPushListener(this);
        // 美颜设置
        pusher.setBeautyFilter(0, (int) flowConfig.getBeautyLevel(), (int) flowConfig.getWhitenessLevel(), (int) flowConfig.getRuddinessLevel());
        // 推流参数
        pusher.setConfig(config);
    }

    /**
     * 销毁渲染View并释放推流器
     */
    public void release() {
        // Stops preview and pushing, detaches the listener and drops the pusher; the config field
        // is left intact for a later start.
        if (renderView != null) {
            renderView.onDestroy();
            renderView = null;
        }
        if (pusher != null) {
            pusher.stopCameraPreview(true);
            pusher.stopPusher();
            pusher.setPushListener(null);
            pusher = null;
        }
    }

    /**
     * Only read by createConfig, so it must be set before the first start to take effect.
     */
    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    /**
     * A new value after the first start changes the beauty filter on the next start but not the
     * bitrates, which live in the already built config.
     */
    public void setFlowConfig(PushFlowConfig flowConfig) {
        this.flowConfig = flowConfig;
    }

    /**
     * 开始摄像头预览并推流，推流地址为空时不做处理。
     *
     * @param pushUrl 推流地址
     */
    public void startPushing(String pushUrl) {
        // The view is created even when the URL is empty, so getRenderView can be shown before
        // pushing begins.
        if (renderView == null) renderView = createRenderView();
        // A null or empty URL, or a released pusher, leaves preview and pushing untouched.
        if (!TextUtils.isEmpty(pushUrl) && pusher != null) {
            pusher.startCameraPreview(renderView);
            pusher.startPusher(pushUrl);
            renderView.onResume();
        }
    }

    /**
     * 停止推流和停止摄像头采集。
     */
    public void pause() {
        // Unlike stop, each half runs on its own: the pusher is stopped without a view, and the
        // view is paused without a pusher.
        if (pusher != null) {
            pusher.stopPusher();
            pusher.stopCameraPreview(false);
        }
        if (renderView != null) renderView.onPause();
    }

    /**
     * 延迟100毫秒切换摄像头
     */
    public void scheduleSwitchCamera() {
        // Removing before sending debounces: three calls 50 ms apart give one switch, 100 ms after
        // the last call.
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 100);
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        if (listener != null) listener.onNetStatus(bundle);
    }

    /**
     * 推流事件回调，转发给监听器
     */
    @Override
    public void onPushEvent(int event_id, Bundle param) {
        // Push events share onPlayEvent with the player wrappers, so a listener cannot tell them
        // apart by method alone.
        if (listener != null) listener.onPlayEvent(event_id, param);
    }

    /**
     * Each builder owns one wrapper made in its constructor; build copies the fields, null
     * listener and null flow config included, and a second build restarts that same wrapper.
     */
    public static class PusherBuilder {
        private final LivePusherWrapper wrapper;
        private PlayerEventListener listener;
        private boolean frontCamera;
        private PushFlowConfig flowConfig;

        public PusherBuilder(Context context) {
            wrapper = new LivePusherWrapper(context);
        }

        public LivePusherWrapper build() {
            wrapper.setListener(listener);
            wrapper.setFrontCamera(frontCamera);
            wrapper.setFlowConfig(flowConfig);
            wrapper.start();
            return wrapper;
        }

        public PusherBuilder setFrontCamera(boolean frontCamera) {
            this.frontCamera = frontCamera;
            return this;
        }

        public PusherBuilder setListener(PlayerEventListener listener) {
            this.listener = listener;
            return this;
        }

        public PusherBuilder setFlowConfig(PushFlowConfig flowConfig) {
            this.flowConfig = flowConfig;
            return this;
        }
    }
}
