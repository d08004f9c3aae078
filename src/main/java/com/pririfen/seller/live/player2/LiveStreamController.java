/*
 * Pushes a live stream to an RTMP URL through a LivePusherWrapper and maps the pusher's events to
 * VideoControl status codes and StatusCodeException errors. prepare builds the pusher from the
 * stream's push config with the front camera and installs its render view. Pushing starts in
 * resume and stops in pause. Every lifecycle hook except the camera switch goes through those two
 * methods, so the base class's paused and disconnected flags decide whether anything reaches the
 * pusher.
 */
package com.pririfen.seller.live.player2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.exception.StatusCodeException;
import com.pririfen.seller.live.player.PushFlowParams;
import com.pririfen.seller.live.player.VideoControl;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.service.videoliveservice.callback.PlayerEventListener;
import com.pririfen.service.videoliveservice.player.LivePusherWrapper;

public class LiveStreamController extends VideoControl implements PlayerEventListener {

    private LivePusherWrapper livePusher;

    @Override
    protected void onVideoPause() {
        super.onVideoPause();
        pause();
    }

    @Override
    protected void onVideoRestart() {
        super.onVideoRestart();
        // Restart and resume both start pushing again; stop only pauses, so the pusher stays built
        // until release.
        resume();
    }

    @Override
    protected void onVideoResume() {
        super.onVideoResume();
        resume();
    }

    @Override
    protected void onVideoStop() {
        super.onVideoStop();
        pause();
    }

    @Override
    protected void onVideoSwitchCamera() {
        super.onVideoSwitchCamera();
        // Does nothing before prepare, because the pusher is still null then.
        if (livePusher != null) livePusher.scheduleSwitchCamera();
    }

    @Override
    public void prepare(Activity activity, PushFlowParams streamConfig) {
        super.prepare(activity, streamConfig);
        LivePusherWrapper.PusherBuilder builder = new LivePusherWrapper.PusherBuilder(EssentialManager.getInstance().getAppContext());
        builder.setFlowConfig(streamConfig.getPushConfig());
        builder.setListener(this);
        // Pushing starts on the front camera; onVideoSwitchCamera changes it later.
        builder.setFrontCamera(true);
        livePusher = builder.build();
        setVideoView(livePusher.getRenderView());
    }

    @Override
    public void release() {
        super.release();
        if (livePusher != null) {
            livePusher.release();
        }
    }

    /**
     * No action here; onVideoRestart restarts pushing through resume.
     */
    @Override
    public void onVideoFinished() {

    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Events 1001, 1002 and 1102 become status updates; 1101, the negative codes and the 3001
        // to 3003 range become errors.
        switch (event) {
            case 1001:
                updateStatus(2);
                break;
            case 1002:
                updateStatus(30001);
                break;
            case 1101:
                notifyError(new StatusCodeException(14101));
                break;
            case 1102:
                updateStatus(3);
                break;
            //PUSH_ERR_OPEN_CAMERA_FAIL
            case -1301:
                notifyError(new StatusCodeException(12202));
                break;
            //PUSH_ERR_OPEN_MIC_FAIL
            case -1302:
                notifyError(new StatusCodeException(12102));
                break;
            //PUSH_ERR_VIDEO_ENCODE_FAIL
            case -1303:
                notifyError(new StatusCodeException(12201));
                break;
            //PUSH_ERR_AUDIO_ENCODE_FAIL
            case -1304:
                notifyError(new StatusCodeException(12101));
                break;
            //PUSH_ERR_UNSUPPORTED_RESOLUTION
            case -1305:
                //PUSH_ERR_UNSUPPORTED_SAMPLERATE
            case -1306:
                notifyError(new StatusCodeException(12301));
                break;
            //PUSH_ERR_NET_DISCONNECT
            case -1307:
                notifyError(new StatusCodeException(11300));
                break;
            // These three events share error code 13000.
            case 3001:
            case 3002:
            case 3003:
                notifyError(new StatusCodeException(13000));
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle info) {
        String msg = String.format("%-14s %-14s %-14s\n%-14s %-14s %-14s\n%-14s",
                "CPU:" + info.getString("CPU_USAGE"),
                "RES:" + info.getInt("VIDEO_WIDTH") + "*" + info.getInt("VIDEO_HEIGHT"),
                "SPD:" + info.getInt("NET_SPEED") + "Kbps",
                "JIT:" + info.getInt("NET_JITTER"),
                "FPS:" + info.getInt("VIDEO_FPS"),
                "ARA:" + info.getInt("AUDIO_BITRATE") + "Kbps",
                "VRA:" + info.getInt("VIDEO_BITRATE") + "Kbps");
        showDebugText(msg);
    }

    @Override
    public void disconnect() {
        if (!isDisconnected()) {
            super.disconnect();
            // disconnect pauses the pusher while pause stops it; the guard makes either take
            // effect only once.
            if (livePusher != null) livePusher.pause();
        }
    }

    @Override
    public void pause() {
        if (!paused && !isDisconnected()) {
            super.pause();
            if (livePusher != null) {
                // Status 1001 is reported just before stopping, and only when a pusher exists.
                updateStatus(1001);
                livePusher.stop();
            }
        }
    }

    @Override
    public void resume() {
        if (paused && !isDisconnected()) {
            super.resume();
            // The URL is read from streamConfig on each resume; an empty URL reports status 4 and
            // nothing is pushed.
            String urlStr = streamConfig.getRtmpUrl();
            DVDLog.logWithClass(LiveStreamController.class, "start:%s", urlStr);
            if (!TextUtils.isEmpty(urlStr)) {
                if (livePusher != null) {
                    livePusher.startPushing(urlStr);
                }
            } else {
                updateStatus(4);
            }
        }
    }
}
