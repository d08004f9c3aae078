/*
 * Plays a chain of source blocks from a SourceBlockContainer through one PLMediaPlayer drawn on a
 * SurfaceView, and reports them to listeners as one continuous video. The public prepare picks the
 * first block, builds the view and the options, and creates the player. Surface callbacks reattach
 * or detach the display. Player callbacks post debounced buffering messages to mHandler, which
 * sets status codes, applies pending seeks and runs a one-second progress timer. Progress is
 * baseProgress, the summed seconds of earlier blocks, plus the position inside curBlock.
 * Completion advances to the next block, and restart() either reuses the player or rebuilds it.
 */
package com.pririfen.seller.video.adapter.qiniu;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.video.adapter.SourceBlock;
import com.pririfen.seller.video.adapter.SourceBlockContainer;
import com.pririfen.seller.video.adapter.base.CycleStatus;
import com.pririfen.seller.video.adapter.base.DVDZBVideoV6Adapter;
import com.pririfen.seller.video.adapter.base.HWSupportList;
import com.pririfen.seller.video.adapter.base.VideoParams;
import com.pririfen.seller.video.model.exception.DVDVideoPlayException;
import com.pririfen.seller.video.model.exception.SourceNotFoundException;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class DVDZBQiNiuPlayerAdapter extends DVDZBVideoV6Adapter implements CycleStatus {
    /**
     * Filled in the public prepare before the surface callback is registered, so every player the
     * private prepare() builds gets these options.
     */
    private AVOptions mAVOptions;
    @Nullable
    private PLMediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;
    private Context applicationContext;
    private Timer progressTimer;
    /**
     * Block currently loaded. Its progress field holds a pending in-block seek in seconds, which
     * the buffering-end handler applies and then clears.
     */
    private SourceBlock curBlock;
    private SourceBlockContainer mBlockContainer;

    /**
     * Seconds of all blocks before curBlock. With blocks of 60 and 45 seconds, being 10 seconds
     * into the second reports 70.
     */
    private long baseProgress;
    /**
     * True once the player was torn down. restart() then builds a new player through prepare()
     * instead of resetting the old one.
     */
    private boolean mIsStopped;
    /**
     * The first buffering end sets status 30001 instead of 20001.
     */
    private boolean isFirstProgress = true;

    /**
     * Seek requests are ignored until the first onPrepared has arrived.
     */
    private boolean isPrepared;

    /**
     * Created with the no-argument Handler constructor, so it runs on the creating thread's
     * Looper. Timer and player callbacks only post messages here.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_GET_PROGRESS:
                    if (mMediaPlayer != null) {
                        long duration = mMediaPlayer.getDuration();
                        long progress = mMediaPlayer.getCurrentPosition();
                        // Player positions are in milliseconds. Integer division gives whole
                        // seconds, which match block durations and baseProgress.
                        onProgressChanged(progress / 1000, duration / 1000);
                    }
                    break;
                case WHAT_BUFFERING_START:
                    setCurStatus(20000);
                    break;
                case WHAT_BUFFERING_END:
                    if (isFirstProgress) {
                        isFirstProgress = false;
                        setCurStatus(30001);
                        toGetProgress();
                    } else if (curBlock != null && curBlock.getProgress() > 0) {
                        onVideoSeekTo(curBlock.getProgress());
                        curBlock.setProgress(0);
                    } else {
                        setCurStatus(20001);
                        toGetProgress();
                    }
                    break;
            }
        }
    };
    private static final int WHAT_GET_PROGRESS = 100;
    private static final int WHAT_BUFFERING_START = 201;
    private static final int WHAT_BUFFERING_END = 202;

    /**
     * Guards progressTimer, because toGetProgress and cancelGetProgress are reached from the
     * handler, from seeks and from release.
     */
    private final Object timerLock = new Object();

    private PLMediaPlayer.OnPreparedListener mOnPreparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer plMediaPlayer) {
            BLog.nLog(getClass(), "On Prepared !");
            // With start-on-prepared set to 0, this call is what begins playback. When a seek into
            // the block is pending, playback waits for the seek-complete listener's resume().
            if (mMediaPlayer != null && curBlock.getProgress() == 0) {
                mMediaPlayer.start();
                mIsStopped = false;
            }
            isPrepared = true;
        }
    };

    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            BLog.nLog(getClass(), "OnInfo, what = " + what + ", extra = " + extra);
            switch (what) {
                // Clears both pending messages and delays buffering-start by 300 ms. If buffering
                // ends within that time, onBufferEnd removes the start message and no buffering
                // status is shown.
                case 701:
                    mHandler.removeMessages(WHAT_BUFFERING_END);
                    mHandler.removeMessages(WHAT_BUFFERING_START);
                    mHandler.sendEmptyMessageDelayed(WHAT_BUFFERING_START, 300);
                    break;
                // Both codes end buffering through the same debounced path.
                case 702:
                case 3:
                    onBufferEnd();
                    break;
            }
            return true;
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
            BLog.nLog(getClass(), "onBufferingUpdate: " + percent + "%");
        }
    };


    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            BLog.nLog(getClass(), "Play Completed !");
            // Only writes a debug log.
            showToastTips("Play Completed !");
            // When the container has no further block, the exception sets status 40001 instead of
            // propagating.
            try {
                playNextBlock();
            } catch (SourceNotFoundException e) {
                BLog.nLoge(getClass(), "onCompletion:", e);
                setCurStatus(40001);
            }
        }
    };

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            BLog.nLoge(getClass(), "Error happened, errorCode = " + errorCode);
            // Several player error codes collapse into a few DVDVideoPlayException codes. Any code
            // not listed maps to 100.
            switch (errorCode) {
                case -875574520:
                case -825242872:
                case -2:
                    throwException(new DVDVideoPlayException(13101));
                    break;
                case -541478725:
                    throwException(new DVDVideoPlayException(14000));
                    break;
                case -2002:
                case -2001:
                case -11:
                case -5:
                    throwException(new DVDVideoPlayException(11300));
                    break;
                case -111:
                case -110:
                    throwException(new DVDVideoPlayException(13000));
                    break;
                default:
                    throwException(new DVDVideoPlayException(100));
                    break;
            }
            // Return true means the error has been handled
            return true;
        }
    };


    private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Set the video play surface

            prepare();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Keeps the player and only detaches the display, so the next surfaceCreated resumes
            // on the same player.
            releaseWithoutStop();
        }
    };


    /**
     * Uses the application context, so the player and the wake lock are not tied to an activity.
     */
    public DVDZBQiNiuPlayerAdapter() {
        applicationContext = DVDApplicationContext.getInstance().getApplicationContext();
    }

    @Override
    public void prepare(@NonNull Activity activity, VideoParams param) {
        super.prepare(activity, param);

        if (param.getBlockContainer() != null)
            try {
                mBlockContainer = param.getBlockContainer();
                // On the first call curBlock is still null. Clearing the progress lets onPrepared
                // start playback at once.
                curBlock = param.getBlockContainer().getNext(curBlock);
                curBlock.setProgress(0);
            } catch (SourceNotFoundException e) {
                throwException(e);
            }

        mSurfaceView = new SurfaceView(activity);
        // Registered before prepare(), so the later surfaceCreated finds the player already built
        // and only rebinds its display.
        mSurfaceView.getHolder().addCallback(mCallback);

        setVideoView(mSurfaceView);
        //设置相关参数
        mAVOptions = new AVOptions();
        // 超时时间
        mAVOptions.setInteger("timeout", 10 * 1000);
        // 读取帧超时时间
        mAVOptions.setInteger("get-av-frame-timeout", 10 * 1000);
        // 是否开启直播优化，1为开启，0为关闭
        mAVOptions.setInteger("live-streaming", 0);

        // 支持硬解时用硬解，否则用软解
        mAVOptions.setInteger("mediacodec", HWSupportList.isHWVideoEncodeSupport() ? 1 : 0);

        // 准备完成后不自动播放
        mAVOptions.setInteger("start-on-prepared", 0);

        //获取音频焦点
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Builds the player right away. The surfaceCreated that follows reaches the rebinding
        // branch of prepare().
        prepare();
    }

    private void prepare() {
        if (mMediaPlayer != null && mSurfaceView != null) {
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
        } else {
            try {
                // All listeners are attached before prepareAsync, so no early callback is missed.
                mMediaPlayer = new PLMediaPlayer(applicationContext, mAVOptions);
                mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
                mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
                mMediaPlayer.setOnErrorListener(mOnErrorListener);
                mMediaPlayer.setOnInfoListener(mOnInfoListener);
                mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
                mMediaPlayer.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
                        // Restarts playback that seekTo paused. onBufferEnd then schedules the
                        // buffering-end message, which sets the status and restarts the timer.
                        resume();
                        onBufferEnd();
                    }
                });
                mMediaPlayer.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK);
                mMediaPlayer.setDataSource(curBlock.url);
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                // Returns immediately. onPrepared arrives later through the listener.
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                // Failures are only logged, and mMediaPlayer stays assigned.
                BLog.nLoge(getClass(), "prepare", e);
            }
        }
    }

    @Override
    public void start() {
        //nothing
    }

    @Override
    public void resume() {
        // Acts only when the adapter is paused and the controller is not. Because of this, a
        // lifecycle resume cannot undo a controller pause.
        if (isOnPause && !isControllerOnPause) {
            super.resume();
            if (!mIsStopped && mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        }
    }

    @Override
    public void pause() {

        // Skipped while the controller holds the pause.
        if (!isOnPause && !isControllerOnPause) {
            super.pause();
            if (!mIsStopped && mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    public void disconnect() {
        // Skipped once playback is complete. Otherwise it tears the player down fully and marks it
        // stopped.
        if (!isComplete()) {
            super.disconnect();
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
            }
            mIsStopped = true;
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onControlVideoPause() {
        super.onControlVideoPause();
        // Must run before the flag is set, because pause() does nothing while isControllerOnPause
        // is true.
        pause();
        isControllerOnPause = true;
    }

    @Override
    protected void onControlVideoResume() {
        super.onControlVideoResume();
        // Cleared first, because resume() does nothing while the flag is set.
        isControllerOnPause = false;
        resume();
    }

    @Override
    protected void onControlVideoStop() {
        super.onControlVideoStop();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        mIsStopped = true;
        mMediaPlayer = null;
    }

    @Override
    protected void onControlVideoRestart() {
        super.onControlVideoRestart();
        // Starts again from getNext(null) with baseProgress zeroed. A lookup failure is only
        // printed.
        if (mBlockContainer != null) {
            try {
                curBlock = mBlockContainer.getNext(null);
                curBlock.setProgress(0);
                baseProgress = 0;
                restart();
            } catch (SourceNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            BLog.nLoge(getClass(), "onControlVideoRestart : mBlockContainer is null!!");
        }
    }

    private void playNextBlock() throws SourceNotFoundException {
        // Adds the finished block before advancing. After a 60-second block, baseProgress grows by
        // 60.
        baseProgress += curBlock.duration;
        curBlock = mBlockContainer.getNext(curBlock);
        curBlock.setProgress(0);
        if (mMediaPlayer != null) {
            restart();
        } else {
            BLog.nLoge(getClass(), "mMediaPlayer is null!!");
        }
    }

    private void restart() {
        // A stopped player is rebuilt by prepare(). A live one is reset and reloaded in place.
        if (mIsStopped) {
            prepare();
        } else if (mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
                // reset() drops the display, so it is set again before the new source loads.
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                mMediaPlayer.setDataSource(curBlock.url);
                mMediaPlayer.prepareAsync();
                mIsStopped = false;
            } catch (Exception e) {
                BLog.nLoge(getClass(), "onControlVideoRestart", e);
            }
        }
    }

    private void toGetProgress() {
        synchronized (timerLock) {
            // Cancelling first keeps at most one timer running.
            cancelGetProgress();
            //每秒刷新一次播放进度
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(WHAT_GET_PROGRESS);
                }
            }, 0, 1000);
        }
    }

    private void cancelGetProgress() {
        synchronized (timerLock) {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        }
    }

    @Override
    protected void onControlVideoSeekTo(long seek) {
        super.onControlVideoSeekTo(seek);
        if (isPrepared && !mIsStopped && mMediaPlayer != null && curBlock != null) {
            try {
                // The timer stays off until the next buffering end restarts it.
                cancelGetProgress();

                // The walk starts at the container's first lookup and returns the seconds before
                // the target block, which become baseProgress.
                baseProgress = seekTo(null, seek);

                mHandler.removeMessages(WHAT_BUFFERING_START);
                // Sent without delay, so the buffering status shows at once.
                mHandler.sendEmptyMessage(WHAT_BUFFERING_START);
            } catch (Exception e) {
                BLog.nLoge(getClass(), "onControlVideoSeekTo : ", e);
                // On failure the timer is restarted, so progress reports continue.
                toGetProgress();
            }
        }

    }

    private void onBufferEnd() {
        // Drops a pending buffering-start. The end message follows 300 ms later.
        mHandler.removeMessages(WHAT_BUFFERING_START);
        mHandler.removeMessages(WHAT_BUFFERING_END);
        mHandler.sendEmptyMessageDelayed(WHAT_BUFFERING_END, 300);
    }

    private void onProgressChanged(long progress, long duration) {
        if (!isComplete()) {
            if (mProgressChangeListener != null) {
                // A single block with zero length takes its length from the player. For example, a
                // reported 125 seconds becomes both the container length and the block duration.
                if (mBlockContainer.getLength() == 0 && mBlockContainer.getCount() == 1) {
                    mBlockContainer.setLength((int) duration);
                    curBlock.duration = (int) duration;
                }

                // The position across all blocks is reported against the container length.
                mProgressChangeListener.onVideoProgressChange((int) (baseProgress + progress), mBlockContainer.getLength());
            }
        }
    }

    private void onVideoSeekTo(long seek) {
        if (!isComplete()) {
            if (mMediaPlayer != null) {
                //以毫秒为单位
                mMediaPlayer.seekTo(seek * 1000);
            }
        }
    }

    private void showToastTips(final String tips) {
        setDebugLog(tips);
    }


    // 返回目标块之前所有块的总时长
    private long seekTo(SourceBlock block, long progress) throws SourceNotFoundException {
        // Example with blocks of 60, 45 and 30 seconds and a seek to 80. Since 80 is at least 60,
        // progress becomes 20 and the call returns 60 plus the result for the second block. As 20
        // is under 45, the second block loads with pending progress 20 and returns 0, so the
        // result is 60.
        if (block != null) {
            if (progress < block.duration) {
                if (this.curBlock != block) {
                    this.curBlock = block;
                    // Seeks of 3 seconds or less start the block from its beginning, with no
                    // pending seek.
                    this.curBlock.setProgress(progress > 3 ? progress : 0);
                    if (progress > 3) {
                        // Lets the seek-complete listener's resume() start the new block.
                        pause();
                    }
                    restart();
                } else {
                    if (mMediaPlayer != null) {
                        // Within the current block it pauses and seeks directly in milliseconds.
                        // The seek-complete listener resumes playback.
                        pause();
                        mMediaPlayer.seekTo(progress * 1000);
                    }
                }
                return 0;
            } else {
                progress -= block.duration;
                return block.duration + seekTo(mBlockContainer.getNext(block), progress);
            }
        } else {
            // A null block begins the walk at mBlockContainer.getNext(null).
            return seekTo(mBlockContainer.getNext(block), progress);
        }
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        // Removing the pending buffering-end message stops it from restarting the timer after
        // release.
        mHandler.removeMessages(WHAT_BUFFERING_END);
        cancelGetProgress();
        release();
        //释放音频焦点
        AudioManager audioManager = (AudioManager) applicationContext
                .getSystemService(Context.AUDIO_SERVICE);
        // Passes null, matching the null listener used in requestAudioFocus.
        audioManager.abandonAudioFocus(null);
    }

    /**
     * 单纯的在surfaceDestroyed里停止播放器的播放，在surfaceDestroyed之后调用surfaceCreated会重新进行播放。
     * 如：切换到其他界面又回到视频直播界面的时候，回自动开始播放视频直播。
     */
    private void releaseWithoutStop() {
        // The display is removed so the surface can go away. surfaceCreated rebinds it through
        // prepare().
        if (mMediaPlayer != null)
            mMediaPlayer.setDisplay(null);
    }


    private void release() {
        // Unlike disconnect this skips reset(), and it does not set mIsStopped.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        cancelGetProgress();
    }

}
