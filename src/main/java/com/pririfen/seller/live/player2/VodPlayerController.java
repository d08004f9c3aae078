/*
 * Plays a recorded video that streamConfig supplies as a SourceBlockContainer of segments, playing
 * one segment at a time through a VodPlayerWrapper while reporting progress and duration as if the
 * segments were one video. playedOffset holds the summed start values of the segments already left
 * behind and is added to each in-segment progress value. A seek walks the segments from the first
 * one to find the segment holding the target position. onVideoFinished starts from the first
 * segment, and each segment's end event moves on to the next. Progress events are dropped while
 * seeking is true: onVideoStart sets it, and a completed seek clears it 500 ms later.
 */
package com.pririfen.seller.live.player2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.exception.MessageException;
import com.pririfen.seller.adapter2.SourceBlock;
import com.pririfen.seller.adapter2.SourceBlockContainer;
import com.pririfen.seller.live.player.PushFlowParams;
import com.pririfen.seller.live.player.VideoControl;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.service.videoliveservice.callback.PlayerEventListener;
import com.pririfen.service.videoliveservice.player.VodPlayerWrapper;

import java.util.List;

public class VodPlayerController extends VideoControl implements PlayerEventListener {

    private Activity activity;
    private VodPlayerWrapper vodPlayer;
    private SourceBlockContainer playlist;
    private SourceBlock currentSegment;
    /**
     * Running total used by seekInSegments; when the target is found it becomes the sum of start
     * values before the target segment.
     */
    private long seekBase;

    private LoadingDialog loadingDialog;

    private boolean seeking = false;

    /**
     * Added to in-segment progress to give the overall position; reset to 0 on prepare and on
     * onVideoFinished.
     */
    long playedOffset;


    /**
     * Maps block.length 3, 2 and 1 to 4, 2 and 3, and throws MessageException for any other
     * length; callers here use only the check and ignore the returned value.
     */
    private int resolveFormat(SourceBlock block) throws MessageException {
        int type;
        switch (block.length) {
            case 3:
                type = 4;
                break;
            case 2:
                type = 2;
                break;
            case 1:
                type = 3;
                break;
            default:
                throw new MessageException("没有找到可用的播放格式");
        }
        return type;
    }

    /**
     * Plays the segment after currentSegment, then adds the finished segment's start to
     * playedOffset. For example, after leaving a segment whose start is 60, an in-segment progress
     * of 10 reports 70. currentSegment is updated last because findNextBlock needs the old one.
     */
    private void playNextSegment() throws MessageException {
        SourceBlock nextSegment = playlist.findNextBlock(currentSegment);
        String urlStr = nextSegment.name;
        DVDLog.logFormattedDefault("playNextBlock..url:%s", urlStr);
        if (vodPlayer != null) {
            vodPlayer.play(urlStr);
        }
        playedOffset += currentSegment.start;
        currentSegment = nextSegment;
    }

    //逐段查找进度所在的分段并定位
    private void seekInSegments(SourceBlock seg, int pos) throws MessageException {
        if (playlist == null) {
            return;
        }
        // While pos exceeds a segment's start, pos is reduced by that start and the next segment
        // is tried; seekBase gains each visited segment's start.
        if (seg != null) {
            if (pos > seg.start) {
                pos -= seg.start;
            } else {
                // The source is switched only when the target differs from the playing segment; in
                // both cases seek uses the offset within the target segment.
                if (currentSegment != seg) {
                    vodPlayer.play(seg.name);
                    vodPlayer.seek(pos);
                } else {
                    vodPlayer.seek(pos);
                }
                vodPlayer.resume();
                currentSegment = seg;
                // seekBase included the target's own start, so it is subtracted here. Example with
                // starts 60 and 40 and pos 90: seekBase becomes 60, then pos drops to 30 and
                // seekBase becomes 100; the seek lands at 30 in the second segment, and seekBase
                // and playedOffset end at 60.
                seekBase -= currentSegment.start;
                playedOffset = seekBase;
                // new Handler() binds to the calling thread's Looper, so this needs a looper
                // thread; progress events stay dropped for 500 ms after the seek.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seeking = false;
                    }
                }, 500);
                return;
            }
        }
        // With seg null, this is the same findNextBlock(null) call that onVideoFinished uses to
        // get the first segment, which starts the walk.
        SourceBlock nextSegment = playlist.findNextBlock(seg);
        seekBase += nextSegment.start;
        seekInSegments(nextSegment, pos);
    }

    @Override
    protected void onVideoPause() {
        super.onVideoPause();
        pause();
        // prepared is set after pause so that pause still passes its guard; while prepared is
        // true, pause and resume do nothing.
        prepared = true;
    }

    @Override
    protected void onVideoRestart() {
        super.onVideoRestart();
        // Clears the disconnected state left by onVideoStop's disconnect, then replays from the
        // first segment.
        setDisconnected(false);
        onVideoFinished();
    }

    @Override
    protected void onVideoResume() {
        super.onVideoResume();
        // Cleared before resume so that resume passes its guard.
        prepared = false;
        resume();
    }

    @Override
    protected void onVideoStart() {
        super.onVideoStart();
        seeking = true;
    }

    @Override
    protected void onVideoSeekTo(long progress) {
        super.onVideoSeekTo(progress);
        // A seek needs a player and a segment already set by onVideoFinished or a previous seek.
        if (vodPlayer != null && currentSegment != null) {
            try {
                // Reset so the walk sums start values from the first segment.
                seekBase = 0;
                seekInSegments(null, (int) progress);
            } catch (Exception ex) {
                DVDLog.logErrorWithClassAndThrowable(VodPlayerController.class, "onControlVideoSeekTo : ", ex);
            }
        }
    }

    @Override
    protected void onVideoStop() {
        super.onVideoStop();
        disconnect();
    }

    @Override
    public void prepare(Activity activity, PushFlowParams streamConfig) {
        super.prepare(activity, streamConfig);
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
        if (this.streamConfig != null) {
            playlist = this.streamConfig.getPlayInfo();
        }
        // If the playlist is null or its first block fails resolveFormat, the catch swallows the
        // error and vodPlayer stays null, so later calls skip playback.
        try {
            SourceBlock next = playlist.findNextBlock(null);
            resolveFormat(next);
            vodPlayer = new VodPlayerWrapper.VodPlayerBuilder(EssentialManager.getApplication().getApplicationContext(), this)
                    .build();
            setVideoView(vodPlayer.getRenderView());
        } catch (Exception e) {
            e.printStackTrace();
        }
        playedOffset = 0;
        currentSegment = null;
    }

    @Override
    public void release() {
        super.release();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (vodPlayer != null) {
            vodPlayer.release();
        }
    }

    @Override
    public void onVideoFinished() {
        playedOffset = 0;
        // The playlist is re-read from streamConfig each time; if it is null, currentSegment keeps
        // its old value.
        playlist = streamConfig.getPlayInfo();
        if (playlist == null) {
            return;
        }
        try {
            SourceBlock next = playlist.findNextBlock(null);
            String urlStr = next.name;
            resolveFormat(next);
            if (vodPlayer != null) {
                vodPlayer.play(urlStr);
            } else {
                DVDLog.logErrorWithClass(getClass(), "livePlayer is null!!");
            }
            // Set even when the player is null, so a later seek or segment end still has a
            // reference segment.
            currentSegment = next;
        } catch (MessageException ex) {
            DVDLog.logError(ex.getMessage());
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            //PLAY_EVT_PLAY_BEGIN
            case 2004:
                // Show and dismiss are skipped once the activity is finishing.
                if (loadingDialog != null && activity != null && !activity.isFinishing()) {
                    loadingDialog.dismiss();
                }
                updateStatus(30001);
                break;
            case -2301:
                updateStatus(4);
                break;
            //PLAY_EVT_PLAY_PROGRESS
            case 2005: {
                if (seeking) {
                    break;
                }
                int progress = param.getInt("EVT_PLAY_PROGRESS");
                int duration = param.getInt("EVT_PLAY_DURATION");
                // The overall position is playedOffset plus the in-segment progress.
                int globalProgress = (int) (playedOffset + progress);
                if (playlist != null) {
                    // When the container's length is 2, every block's start is overwritten with
                    // the current segment's duration.
                    if (playlist.getLength() == 2) {
                        List<SourceBlock> blocks = playlist.getBlocks();
                        if (blocks != null) {
                            if (blocks.size() > 0) {
                                for (SourceBlock rp : blocks) {
                                    rp.start = duration;
                                }
                            }
                        }
                    }
                }
                // A non-zero capacity replaces the segment duration as the reported total.
                if (playlist != null && playlist.getCapacity() != 0) {
                    duration = playlist.getCapacity();
                }
                DVDLog.logFormattedDefault("OnProgressChanged...%d/%d", globalProgress, duration);
                if (progressListener != null) {
                    progressListener.onVideoProgressChange(globalProgress, duration);
                }
                break;
            }
            //PLAY_EVT_PLAY_END
            case 2006:
                try {
                    // If playNextSegment throws MessageException, the player stops and status
                    // 40001 is reported.
                    playNextSegment();
                } catch (MessageException ex) {
                    DVDLog.logError(ex.getMessage());
                    if (vodPlayer != null) {
                        vodPlayer.stop();
                    }
                    updateStatus(40001);
                }
                break;
            case 2103:
                updateStatus(3);
                if (loadingDialog != null && activity != null && !activity.isFinishing()) {
                    loadingDialog.show();
                }
                break;
            case 2003:
                if (loadingDialog != null && activity != null && !activity.isFinishing()) {
                    loadingDialog.dismiss();
                }
                break;
            //PLAY_EVT_PLAY_LOADING
            case 2007:
                if (loadingDialog != null && activity != null && !activity.isFinishing()) {
                    loadingDialog.show();
                }
                updateStatus(1);
                break;
            case 2001:
                updateStatus(2);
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
            if (vodPlayer != null) vodPlayer.stop();
        }
    }

    @Override
    public void pause() {
        // Calls are ignored while prepared is true, which lasts from onVideoPause until
        // onVideoResume.
        if (!paused && !prepared) {
            super.pause();
            if (vodPlayer != null) vodPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (paused && !prepared) {
            super.resume();
            if (vodPlayer != null) vodPlayer.resume();
        }
    }

}
