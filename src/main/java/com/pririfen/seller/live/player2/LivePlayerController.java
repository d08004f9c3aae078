/*
 * Plays a live pull stream through a LivePlayerWrapper and turns the wrapper's player events into
 * VideoControl status updates and ErrorCodeException errors. prepare must run first: it resolves
 * the play type from the stream config's pull type and builds the player on the base class's video
 * view. onVideoFinished, which onVideoRestart also calls, starts playing the pull URL. pause,
 * resume and disconnect check the base class's paused and disconnected state, so they reach the
 * player only when that state actually changes.
 */
package com.pririfen.seller.live.player2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.exception.ErrorCodeException;
import com.pririfen.seller.live.player.PushFlowParams;
import com.pririfen.seller.live.player.VideoControl;
import com.pririfen.service.videoliveservice.callback.PlayerEventListener;
import com.pririfen.service.videoliveservice.player.LivePlayerWrapper;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LivePlayerController extends VideoControl implements PlayerEventListener {

    private LivePlayerWrapper player;
    private int playType;

    /**
     * Stays true until the first begin or progress event, so a progress event sends status 30001
     * at most once.
     */
    private boolean firstLoad = true;

    /**
     * Maps pull type 2 to 1 and pull type 4 to 0; any other type, or a null config, gives -1,
     * which onVideoFinished treats as unplayable.
     */
    private int resolvePlayType() {
        if (streamConfig != null) {
            switch (streamConfig.getPullType()) {
                case 2:
                    return 1;
                case 4:
                    return 0;
            }
        }
        return -1;
    }

    @Override
    protected void onVideoPause() {
        super.onVideoPause();
        pause();
    }

    @Override
    protected void onVideoRestart() {
        super.onVideoRestart();
        // Restart replays the pull URL through onVideoFinished instead of resuming the player.
        onVideoFinished();
    }

    @Override
    protected void onVideoResume() {
        super.onVideoResume();
        resume();
    }

    @Override
    protected void onVideoStop() {
        super.onVideoStop();
        if (player != null) player.stop();
    }

    @Override
    public void prepare(Activity activity, PushFlowParams streamConfig) {
        super.prepare(activity, streamConfig);
        playType = resolvePlayType();
        // The builder takes the view set up by super.prepare, so super.prepare must run first; the
        // wrapper's render view then replaces that view and is handed back to the player.
        player = new LivePlayerWrapper.LivePlayerBuilder(EssentialManager.getInstance().getAppContext(), playType, this)
                .build((TXCloudVideoView) getVideoView());
        setVideoView(player.getRenderView());
        player.setRenderView((TXCloudVideoView) getVideoView());
    }

    @Override
    public void release() {
        super.release();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onVideoFinished() {
        TXLiveBase.getSDKVersionStr();
        // The pull URL is played as given, keeping its scheme.
        String urlStr = streamConfig.getPullUrl();
        // If there is no player, the play type is -1 or the URL is empty, status 4 is reported
        // instead of playing.
        if (player != null && playType != -1 && !TextUtils.isEmpty(urlStr)) {
            player.play(urlStr);
        } else {
            updateStatus(4);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            // These four events all map to error code 11300.
            case -2301:
            case 3001:
            case 3002:
            case 3003:
                notifyError(new ErrorCodeException(11300));
                break;
            case 2001:
                updateStatus(2);
                break;
            //PLAY_EVT_PLAY_BEGIN
            case 2004:
                updateStatus(30001);
                if (firstLoad) {
                    firstLoad = false;
                }
                break;
            //PLAY_EVT_PLAY_PROGRESS
            case 2005:
                //直播不需要管进度
                if (firstLoad) {
                    // Only the first progress event reports 30001, and only when no begin event
                    // came before it.
                    firstLoad = false;
                    updateStatus(30001);
                }
                break;
            //PLAY_EVT_PLAY_END
            case 2006:
                updateStatus(40001);
                break;
            //PLAY_EVT_PLAY_LOADING
            case 2007:
                updateStatus(1);
                break;
            case 2101:
                notifyError(new ErrorCodeException(12201));
                break;
            case 2102:
                notifyError(new ErrorCodeException(12101));
                break;
            case 2103:
                updateStatus(3);
                break;
            case 2104:
            case 2105:
                notifyError(new ErrorCodeException(31001));
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle info) {
        // Lays out seven stats in 14-character left-aligned columns, three to a row; Bundle.getInt
        // returns 0 for a missing key, and getString returns null, which prints as "null".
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
        // The guard means repeated calls stop the player only once.
        if (!isDisconnected()) {
            super.disconnect();
            if (player != null) player.stop();
        }
    }

    @Override
    public void pause() {
        // Does nothing when already paused or disconnected, so the player's pause is never issued
        // twice in a row.
        if (!paused && !isDisconnected()) {
            super.pause();
            if (player != null) player.pause();
        }
    }

    @Override
    public void resume() {
        if (paused && !isDisconnected()) {
            super.resume();
            if (player != null) player.resume();
        }
    }
}
