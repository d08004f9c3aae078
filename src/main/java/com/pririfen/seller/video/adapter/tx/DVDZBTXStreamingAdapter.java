/*
 * Drives a presenter's live camera push through TXLivePusher and fits the pusher to the base
 * adapter's lifecycle. prepare builds the push config, the pusher and a render view from
 * VideoParams. resume starts preview and pushing to the push URL; pause and disconnect stop them;
 * releaseAdapter detaches the listener and drops the references. Pusher callbacks come back
 * through onPushEvent, which turns selected event codes into status changes or thrown push
 * exceptions, and through onNetStatus, which formats statistics into the debug log. Remote control
 * callbacks route to resume or pause, and camera switching goes through a delayed handler message.
 */
package com.pririfen.seller.video.adapter.tx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pririfen.seller.log.BLog;
import com.pririfen.seller.video.adapter.base.CycleStatus;
import com.pririfen.seller.video.adapter.base.DVDZBVideoV6Adapter;
import com.pririfen.seller.video.adapter.base.HWSupportList;
import com.pririfen.seller.video.adapter.base.VideoParams;
import com.pririfen.seller.video.model.exception.DVDVideoPushException;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 讲师推流
 */

public class DVDZBTXStreamingAdapter extends DVDZBVideoV6Adapter implements CycleStatus, ITXLivePushListener {
    private TXLivePushConfig mLivePushConfig;
    private TXLivePusher mPublisher;
    public static final int WHAT_SWITCHCAMERA = 100;//切换摄像头
    private TXCloudVideoView videoView;


    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates the
     * adapter, so the delayed camera switch runs on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case WHAT_SWITCHCAMERA:
                    // The delayed message can arrive after releaseAdapter has set mPublisher to
                    // null, so the switch is skipped in that case.
                    if (null != mPublisher) mPublisher.switchCamera();
                    break;
            }
        }
    };

    //--------------------ITXLivePushListener 事件回调--------------------

    @Override
    public void onPushEvent(int i, Bundle bundle) {
        BLog.nLoge(getClass(), "ITXLivePushListener...i:" + i);
        // Codes not listed here are only logged. Each negative code, 1101 and 3001 to 3003 ends in
        // throwException with a push exception code, while 1001, 1002 and 1102 only change the
        // status.
        switch (i) {
            case -1307:
                throwException(new DVDVideoPushException(11300));
                break;
            case -1306:
            // Both of these codes map to the same exception code.
            case -1305:
                throwException(new DVDVideoPushException(12301));
                break;
            case -1304:
                throwException(new DVDVideoPushException(12101));
                break;
            case -1303:
                throwException(new DVDVideoPushException(12201));
                break;
            case -1302:
                throwException(new DVDVideoPushException(12102));
                break;
            case -1301:
                throwException(new DVDVideoPushException(12202));
                break;
            case 1001:
                setCurStatus(2);
                break;
            case 1002:
                setCurStatus(30001);
                break;
            case 1101:
                throwException(new DVDVideoPushException(14101));
                break;
            case 1102:
                setCurStatus(3);
                break;
            case 3001:
            case 3002:
            case 3003:
                throwException(new DVDVideoPushException(13000));
                break;
        }
    }

    @Override
    public void onNetStatus(@NonNull Bundle bundle) {
        // Lays the nine values out as a three-by-three grid, with each cell left-justified to 14
        // columns. For example, "FPS:15" gets 8 trailing spaces. A cell longer than 14 characters
        // is not cut, so its row just grows wider.
        String str = String.format("%-14s %-14s %-14s\n%-14s %-14s %-14s\n%-14s %-14s %-14s",
                "CPU:" + bundle.getString("CPU_USAGE"),                //CPU利用率
                "RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT"),
                "SPD:" + bundle.getInt("NET_SPEED") + "Kbps",          //网络速度
                "JIT:" + bundle.getInt("NET_JITTER"),                  //网络抖动
                "FPS:" + bundle.getInt("VIDEO_FPS"),                   //视频帧率
                "ARA:" + bundle.getInt("AUDIO_BITRATE") + "Kbps",      //音频码率
                "QUE:" + bundle.getInt("CACHE_SIZE"),                  //视频缓冲
                "DRP:" + bundle.getInt("DROP_SIZE"),                   //视频丢帧
                "VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps");     //视频码率
        setDebugLog(str);
    }

    @Override
    public void prepare(@NonNull Activity activity, VideoParams videoParams) {
        super.prepare(activity, videoParams);
        // Every setting has to be on this config before setConfig is called below, because the
        // pusher is given the config only once here.
        mLivePushConfig = new TXLivePushConfig();
        // With auto adjustment on, the bitrate is left to vary between the min and max taken from
        // the push config, and 600 is only the starting value.
        mLivePushConfig.setAutoAdjustBitrate(true);
        mLivePushConfig.setMaxVideoBitrate(videoParams.getPushConfig().getMaxBitRate());//最大码率
        mLivePushConfig.setMinVideoBitrate(videoParams.getPushConfig().getMinBitRate());//最小码率
        mLivePushConfig.setVideoBitrate(600);//推荐码率
        mLivePushConfig.setTouchFocus(false);//关闭触摸对焦
        mLivePushConfig.setFrontCamera(isCameraFront);

        //根据机型决定是否硬件编码
        mLivePushConfig.setHardwareAcceleration(HWSupportList.isHWVideoEncodeSupport());
        mLivePushConfig.setFrontCamera(isCameraFront);
        // The pusher gets the application context, while the render view below is built with the
        // Activity itself.
        mPublisher = new TXLivePusher(activity.getApplicationContext());
        //监听来自推流器事件
        mPublisher.setPushListener(this);
        // The int casts drop any fraction, so a depth of 3.7 reaches the filter as 3.
        mPublisher.setBeautyFilter((int) videoParams.getPushConfig().getBeautyDepth(), (int) videoParams.getPushConfig().getWhitenDepth());

        mPublisher.setConfig(mLivePushConfig);
        videoView = new TXCloudVideoView(activity);
        videoView.setRenderMode(0);
        // The view is only handed to the base class here; camera preview does not start until
        // resume.
        setVideoView(videoView);
    }

    /**
     * Picks a resolution type from the push width: a width of 720 or more gives 5, 1 to 719 gives
     * 3 (640 gives 3), and a zero or negative width or a missing params or config gives null.
     */
    private Integer getResolutionType(VideoParams params) {
        if (params != null) {
            VideoParams.PushConfig pushConfig = params.getPushConfig();
            if (pushConfig != null) {
                if (pushConfig.getScreenWidth() >= 720) {
                    return 5;
                } else if (pushConfig.getScreenWidth() > 0) {
                    return 3;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing; preview and pushing begin only in resume.
     */
    @Override
    public void start() {
    }

    @Override
    public void resume() {
        //仅在暂停且未完成时恢复
        if (!isOnPause || isComplete()) {
            return;
        }
        // The base resume runs before the URL check, so its state changes even when an empty URL
        // then leads to status 4.
        super.resume();
        String livePushUrl = mVideoParams.getLivePushUrl();
        BLog.nLog(getClass(), "start:%s", livePushUrl);
        if (TextUtils.isEmpty(livePushUrl)) {
            setCurStatus(4);//url为空不能启动
            return;
        }
        if (mPublisher != null) {
            // Preview is attached to the view before pushing starts. Status 1000 is set as soon as
            // startPusher returns, before any push event arrives.
            mPublisher.startCameraPreview(videoView);
            mPublisher.startPusher(livePushUrl);//普通推流
            setCurStatus(1000);//播放
            if (videoView != null) {
                videoView.onResume();
            }
        }
    }

    @Override
    public void pause() {
        //当销毁了后就没有办法暂停了
        if (isOnPause || isComplete()) return;
        // Runs only when not already paused and not complete, so a repeated pause does nothing.
        super.pause();
        if (mPublisher != null) {
            // Stops the preview first and then the pusher, the reverse of the order in resume.
            mPublisher.stopCameraPreview(false);
            mPublisher.stopPusher();
            setCurStatus(1001);
            if (videoView != null) {
                videoView.onPause();
            }
        }
    }

    @Override
    public void disconnect() {
        // Unlike pause, this sets no status and does not pause the view.
        if (isComplete()) return;
        super.disconnect();
        if (mPublisher != null) {
            mPublisher.stopPusher();//停止推流
            mPublisher.stopCameraPreview(false);
        }
    }

    //释放资源
    @Override
    public void releaseAdapter() {
        // The listener is cleared so later pusher events no longer reach this adapter. Lifecycle
        // calls made afterwards find null fields and skip the pusher and view work.
        super.releaseAdapter();
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }
        if (mPublisher != null) {
            mPublisher.setPushListener(null);
            mPublisher = null;
        }
    }

    //--------------------控制互动------------------

    @Override
    protected void onControlVideoResume() {
        super.onControlVideoResume();
        // A remote resume only takes effect when the adapter is paused and not complete.
        resume();
    }

    @Override
    protected void onControlVideoPause() {
        super.onControlVideoPause();
        pause();
    }

    @Override
    protected void onControlVideoRestart() {
        super.onControlVideoRestart();
        // A restart goes through the same guarded resume path.
        resume();
    }

    @Override
    protected void onControlVideoStop() {
        super.onControlVideoStop();
        // A stop uses pause, so it can be resumed later as long as isComplete stays false.
        pause();
    }

    @Override
    protected void onControlVideoSwitchCamera() {
        super.onControlVideoSwitchCamera();
        // Removing any pending message first means a burst of switch requests within 100 ms leads
        // to a single switch.
        mHandler.removeMessages(WHAT_SWITCHCAMERA);
        mHandler.sendEmptyMessageDelayed(WHAT_SWITCHCAMERA, 100);//避免频繁更换
    }
}
