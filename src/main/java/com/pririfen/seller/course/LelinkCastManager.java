/*
 * Drives screen casting through the Lelink SDK. startBrowse creates the service manager and player
 * once and searches for devices, connect attaches the player to a chosen device, and a successful
 * connection automatically starts playing mediaUrl. SDK listeners only post Messages to handler,
 * which calls CastCallback on the handler's thread: what 1 carries status text, and what 2 carries
 * a state code in arg1. switchDevice and the player's onStop work together, so the stored pending
 * device is connected once the current playback stops.
 */
package com.pririfen.seller.course;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.global.EssentialManager;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏：搜索设备、连接设备并播放视频，状态通过 CastCallback 回调到主线程
 */
public class LelinkCastManager {

    /**
     * Created lazily by getInstance and cleared by stopPlayback, after which getInstance builds a
     * fresh manager with no player.
     */
    private static LelinkCastManager instance;
    private CastCallback callback;
    /**
     * Refilled in place on each non-empty search; searchSuccess hands out this same list, so a
     * held reference sees later refills.
     */
    private List<LelinkServiceInfo> devices;
    private LelinkPlayer player;
    private LelinkServiceInfo connectedInfo;
    private LelinkServiceInfo pendingInfo;
    private ILelinkServiceManager serviceManager;
    private String mediaUrl;
    /**
     * -1 before any playback, 1 once loading starts, 0 after completion or stop.
     */
    private int playState = -1;

    {
        devices = new ArrayList<>();

    }


    public LelinkCastManager() {
    }

    /**
     * The Handler field binds to the Looper of the thread that constructs the manager, so the
     * first call belongs on the main thread.
     */
    public static LelinkCastManager getInstance() {

        if (instance != null) {
            return instance;
        }
        instance = new LelinkCastManager();
        return instance;
    }

    /**
     * 开始连接设备
     *
     * @param info
     */
    public void connect(LelinkServiceInfo info) {
        // Needs startBrowse to have run, since player is null until then; connectedInfo is set
        // before the connection is confirmed.
        player.connect(info);
        connectedInfo = info;
    }

    /**
     * 停止播放
     *
     * @param info
     */
    public void stopPlayback(LelinkServiceInfo info) {
        if (player != null) {
            player.stop();
            instance = null;
        }
    }

    /**
     * Returns the device last passed to connect, or null before any connect, whether or not that
     * connection succeeded.
     */
    public LelinkServiceInfo getConnectedInfo() {

        if (connectedInfo != null) {
            return connectedInfo;
        }

        return null;
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * The manager, the player and their three listeners are set up only on the first call; later
     * calls just search again.
     */
    public void startBrowse() {
        if (serviceManager == null) {
            serviceManager = LelinkServiceManager.getInstance(EssentialManager.getContext());
            player = new LelinkPlayer(EssentialManager.getContext());
            serviceManager.setOnBrowseListener(browseListener);
            player.setConnectListener(connectListener);
            player.setPlayerListener(playerListener);
        }
        serviceManager.browse(0);
    }

    /**
     * Runs from the handler after a connection succeeds; a null or empty mediaUrl falls back to a
     * fixed default video resolved through ServerSetting.url.
     */
    public void startPlay() {
        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
        // 102: video
        lelinkPlayerInfo.setType(102);
        if (!TextUtils.isEmpty(mediaUrl)) {
            lelinkPlayerInfo.setUrl(mediaUrl);
        } else {
            lelinkPlayerInfo.setUrl(ServerSetting.url("https://v.mifile.cn/b2c-mimall-media/ed921294fb62caf889d40502f5b38147.mp4"));
        }
        player.setDataSource(lelinkPlayerInfo);
        player.start();
    }

    /**
     * Needs startBrowse first, because serviceManager is null until then.
     */
    public void refreshBrowse() {
        serviceManager.browse(0);
    }



    /**
     * The URL must be set before a connection succeeds, because startPlay reads it at that moment;
     * the call also starts the device search.
     */
    public void setMediaUrl(String url) {
        this.mediaUrl = url;
        startBrowse();
    }

    public void setCallback(CastCallback callback) {
        this.callback = callback;
    }

    public interface CastCallback {
        void connectSuccess();

        void searchSuccess(List<LelinkServiceInfo> infos);

        void msgText(String s);

        void playEnd();

        void playing();
    }


    /**
     * Every caller passes 1 as the action, which the handler routes to msgText.
     */
    private Message buildTextMessage(String text, int action) {
        Message message = Message.obtain();
        message.what = action;
        message.obj = text;
        return message;
    }

    /**
     * Always uses what 2, and arg1 picks the callback: 1 is a search result, 2 connected, 3
     * playing, 4 ended.
     */
    private Message buildStateMessage(int action) {
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = action;
        return message;
    }

    private IBrowseListener browseListener = new IBrowseListener() {

        @Override
        public void onBrowse(int i, List<LelinkServiceInfo> list) {
            // Status 1 with a non-empty list replaces the devices and notifies; an empty list
            // keeps the previous devices and sends nothing; -1 only shows a search-failed toast.
            switch (i){

                case 1:
                    if(!CollectionUtils.isEmpty(list)){
                        devices.clear();
                        devices.addAll(list);
                        handler.sendMessage(buildStateMessage(1));
                    }
                    break;
                case -1:

                    ToastUtils.showShort("搜索失败");
                    break;
            }

        }
    };
    private IConnectListener connectListener = new IConnectListener() {

        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {

            // The text is queued first, so msgText runs before startPlay and connectSuccess.
            handler.sendMessage(buildTextMessage("连接成功", 1));
            handler.sendMessage(buildStateMessage(2));
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int i, int i1) {

            // Only 212010 and 212000 produce a failure or a disconnect text; other codes send
            // nothing.
            switch (i){
                case 212010:

                    handler.sendMessage(buildTextMessage("连接失败", 1));
                    break;
                case 212000:

                    handler.sendMessage(buildTextMessage("连接断开", 1));
                    break;
            }

        }
    };

    /**
     * Needs startBrowse first, like refreshBrowse.
     */
    public void stopBrowse() {
        serviceManager.stopBrowse();
    }

    private ILelinkPlayerListener playerListener = new ILelinkPlayerListener() {

        @Override
        public void onCompletion() {

            playState = 0;
            handler.sendMessage(buildTextMessage("播放完成", 1));
            handler.sendMessage(buildStateMessage(4));
        }

        @Override
        public void onError(int i, int i1) {

            // An error only ends playback on the callback side; playState keeps its last value.
            handler.sendMessage(buildStateMessage(4));
        }

        @Override
        public void onInfo(int i, int i1) {

        }

        @Override
        public void onLoading() {

            playState = 1;
            handler.sendMessage(buildTextMessage("加载中...", 1));
            handler.sendMessage(buildStateMessage(3));
        }

        @Override
        public void onPause() {

            handler.sendMessage(buildTextMessage("暂停", 1));
        }

        @Override
        public void onPositionUpdate(long position, long duration) {

        }

        @Override
        public void onSeekComplete(int i) {

        }

        @Override
        public void onStart() {

            handler.sendMessage(buildTextMessage("正在播放", 1));
        }

        @Override
        public void onStop() {

            // pendingInfo is set only by switchDevice; here the current device is disconnected and
            // the pending one connected, which also updates connectedInfo.
            playState = 0;
            handler.sendMessage(buildTextMessage("播放结束", 1));
            // a pending device switch connects to the new device once playback stopped
            if (pendingInfo != null) {
                player.disConnect(connectedInfo);
                if (pendingInfo != null) {
                    connect(pendingInfo);
                    pendingInfo = null;
                }
            }
        }

        @Override
        public void onVolumeChanged(float v) {

        }
    };
    /**
     * Callback is checked on every message, so messages that arrive while no callback is set are
     * dropped. Returning false lets Handler.handleMessage run as well, and it does nothing by
     * default.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 1:

                    if(callback != null){
                        callback.msgText((String)msg.obj);
                    }
                    break;
                case 2:
                    switch (msg.arg1) {

                        case 1:

                            if(callback != null){
                                callback.searchSuccess(devices);
                            }
                            break;
                        case 2:

                            // startPlay runs before connectSuccess, so playback begins even when
                            // no callback is set.
                            startPlay();
                            if(callback != null){
                                callback.connectSuccess();
                            }
                            ToastUtils.showShort("连接成功");
                            break;
                        case 3:

                            if(callback != null){
                                callback.playing();
                            }
                            break;
                        case 4:

                            if(callback != null){
                                callback.playEnd();
                            }

                            break;
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Stops searching and playback; the player's onStop then connects to the device stored here,
     * which is the second argument.
     */
    public void switchDevice(LelinkServiceInfo pendingInfo, LelinkServiceInfo connectedInfo) {

        stopBrowse();
        if (player != null) {
            player.stop();
        }
        this.pendingInfo = connectedInfo;
    }
}
