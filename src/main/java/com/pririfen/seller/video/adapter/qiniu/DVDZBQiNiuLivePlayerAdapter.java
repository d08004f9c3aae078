/*
 * Plays a live stream URL with PLMediaPlayer onto a SurfaceView it builds itself. The public
 * prepare stores the URL, creates the surface and player options, takes audio focus and calls the
 * private prepare, which creates the player and prepares it asynchronously; mOnPreparedListener
 * then starts playback. Surface callbacks reattach or detach the display, while controller pause,
 * resume, stop and restart drive the same player, with mIsStopped recording whether it was torn
 * down. Info events are posted to mHandler to update status, and player errors become
 * DVDVideoPlayException codes through throwException. releaseAdapter frees the player and gives
 * audio focus back.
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
import com.pririfen.seller.video.adapter.base.CycleStatus;
import com.pririfen.seller.video.adapter.base.DVDZBVideoV6Adapter;
import com.pririfen.seller.video.adapter.base.HWSupportList;
import com.pririfen.seller.video.adapter.base.VideoParams;
import com.pririfen.seller.video.model.exception.DVDVideoPlayException;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

/**
 * 七牛sdk 直播播放
 */
public class DVDZBQiNiuLivePlayerAdapter extends DVDZBVideoV6Adapter implements CycleStatus {

    /**
     * Created with no Looper argument, so handleMessage runs on the looper of the thread that
     * constructs the adapter, which must have one; the info listener posts here so status changes
     * happen on that thread.
     */
    protected Handler mHandler;
    /**
     * Lets only the first buffering-end event report status; it is only ever cleared, never set
     * back, so later buffering ends are ignored even after a restart.
     */
    private boolean isFirstProgress = true;
    /**
     * Null before the first prepare and after disconnect, controller stop or release; each use
     * outside creation checks for null.
     */
    @Nullable
    private PLMediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;

    private String mVideoPath;

    private Context applicationContext;
    /**
     * Kept so a player recreated after a teardown uses the same options.
     */
    private AVOptions mAVOptions;

    private static final int WHAT_CONNECT_SUCCESS = 100;
    private static final int WHAT_BUFFERING_END = 200;

    /**
     * Set by disconnect and controller stop; cleared when a prepared player starts or a restart
     * re-prepares the existing player. Pause and resume skip the player while it is set, and
     * restart uses it to choose between creating and resetting.
     */
    private boolean mIsStopped;

    public DVDZBQiNiuLivePlayerAdapter() {

        this.mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // The first-frame event and the first buffering-end event both set the same
                    // status, 30001.
                    case WHAT_CONNECT_SUCCESS:

                        setCurStatus(30001);
                        break;

                    case WHAT_BUFFERING_END:

                        setCurStatus(30001);
                        break;

                    default:
                        break;
                }
            }
        };
        // The application context, not the activity, is used for the player, its wake lock and the
        // audio service.
        applicationContext = DVDApplicationContext.getInstance().getApplicationContext();
    }

    @Override
    public void prepare(@NonNull Activity context, VideoParams videoParams) {
        super.prepare(context, videoParams);
        this.mVideoPath = videoParams.getLivePlayUrl();
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(mCallback);
        setVideoView(mSurfaceView);
        mAVOptions = new AVOptions();

        // The same 10 * 1000 = 10000 value is used for the connection timeout and for waiting on a
        // frame.
        mAVOptions.setInteger("timeout", 10 * 1000);
        mAVOptions.setInteger("get-av-frame-timeout", 10 * 1000);

        // 设置播放类型： 直播 或 点播
        mAVOptions.setInteger("live-streaming", 1);
        mAVOptions.setInteger("delay-optimization", 1);
        // 硬件解码
        mAVOptions.setInteger("mediacodec", HWSupportList.isHWVideoEncodeSupport() ? 1 : 0);
        // 准备好后不自动开始，由 onPrepared 回调中启动
        mAVOptions.setInteger("start-on-prepared", 0);

        // Focus is requested with no listener, so focus changes are not reported back;
        // releaseAdapter abandons it with the same null listener.
        AudioManager am = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // Creates the player now; when surfaceCreated later calls prepare again, the player
        // already exists, so only the display is attached.
        prepare();

    }

    /**
     * Does nothing: with start-on-prepared set to 0, playback begins in mOnPreparedListener once
     * preparation finishes.
     */
    @Override
    public void start() {
    }

    @Override
    public void resume() {
        // Acts only while paused and not held by the controller; a controller hold is lifted only
        // by onControlVideoResume, which clears the flag before calling here.
        if (isOnPause && !isControllerOnPause) {
            super.resume();
            // A torn-down player is not recreated here; that takes onControlVideoRestart.
            if (!mIsStopped && mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        }

    }

    @Override
    public void pause() {
        // Skips when already paused or held by the controller, so repeated pauses reach the player
        // once.
        if (!isOnPause && !isControllerOnPause) {
            super.pause();
            if (!mIsStopped && mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    public void disconnect() {
        // Teardown is skipped while isComplete() returns true.
        if (!isComplete()) {
            super.disconnect();
            if (mMediaPlayer != null) {
                // Stop, reset and release run in this order on the same instance; the field is
                // then nulled so no later call touches the released player.
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
            }
            // Makes a later restart build a new player through prepare.
            mIsStopped = true;
            mMediaPlayer = null;
        }

    }

    @Override
    protected void onControlVideoPause() {
        super.onControlVideoPause();
        // pause() runs before the flag is set because pause() returns early once
        // isControllerOnPause is true.
        pause();
        isControllerOnPause = true;
    }

    @Override
    protected void onControlVideoResume() {
        super.onControlVideoResume();
        // Cleared before resume() because resume() ignores calls while the controller flag is set.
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
        // Same teardown as disconnect, but without the isComplete check.
        mIsStopped = true;
        mMediaPlayer = null;
    }

    @Override
    protected void onControlVideoRestart() {
        super.onControlVideoRestart();
        // After a teardown the field is null, so prepare builds and prepares a fresh player;
        // otherwise the existing player is reset and pointed back at the same surface and URL.
        if (mIsStopped) {
            prepare();
        } else if (mMediaPlayer != null) {
            try {

                mMediaPlayer.reset();
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                mMediaPlayer.setDataSource(mVideoPath);
                mMediaPlayer.prepareAsync();
                // Cleared as soon as preparation is queued; mOnPreparedListener starts playback
                // and clears it again.
                mIsStopped = false;
            } catch (Exception e) {
                // A failure is only logged, leaving the player reset and unprepared.
                BLog.nLoge(getClass(), "onControlVideoRestart", e);
            }
        }
    }

    /**
     * Only forwards the text to setDebugLog.
     */
    private void showToastTips(String tips) {
        setDebugLog(tips);
    }


    private void prepare() {
        // With a player and surface present this only rebinds the display, which is the
        // surfaceCreated path after releaseWithoutStop detached it; otherwise a player is built
        // from mAVOptions.
        if (mMediaPlayer != null && mSurfaceView != null) {
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
        } else {
            try {
                mMediaPlayer = new PLMediaPlayer(applicationContext, mAVOptions);
                mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
                mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
                mMediaPlayer.setOnErrorListener(mOnErrorListener);
                mMediaPlayer.setOnInfoListener(mOnInfoListener);
                mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
                // Holds a partial wake lock, which keeps the CPU running while the screen may be
                // off.
                mMediaPlayer.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK);
                mMediaPlayer.setDataSource(mVideoPath);
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                // Returns at once; mOnPreparedListener starts playback when the stream is ready.
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                // Setup failures are only logged; nothing reaches throwException from here.
                BLog.nLoge(getClass(), "prepare", e);
            }
        }
    }

    private PLMediaPlayer.OnPreparedListener mOnPreparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer mp) {
            BLog.nLog(getClass(), "On Prepared !");
            // Checks the field rather than mp because the player may have been released and nulled
            // while it was preparing.
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                mIsStopped = false;
            }

        }
    };

    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            BLog.nLog(getClass(), "OnInfo, what = " + what + ", extra = " + extra);
            // Info codes other than 3 and 702 are only logged.
            switch (what) {
                // 开始渲染视频
                case 3:
                    mHandler.sendEmptyMessage(WHAT_CONNECT_SUCCESS);

                    break;
                // 缓冲结束，只在第一次处理
                case 702:
                    if (isFirstProgress) {
                        isFirstProgress = false;
                        mHandler.sendEmptyMessage(WHAT_BUFFERING_END);
                    }
                    break;
                default:
                    break;
            }
            // Returns true for every info code.
            return true;
        }
    };

    /**
     * Buffering percentages are ignored.
     */
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer mp, int percent) {

        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer mp) {
            BLog.nLog(getClass(), "Play Completed !");
            // Completion only reaches the logs; no status change or exception is raised.
            showToastTips("Play Completed !");

        }
    };

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            BLog.nLoge(getClass(), "Error happened, errorCode = " + errorCode);
            // Each group of player error codes maps to one DVDVideoPlayException code, for example
            // -110 and -111 both give 13000; any unlisted code gives 100.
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
            // Returns true for every error code after raising the exception.
            return true;
        }
    };

    private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Creates a player when none exists, for example after disconnect; otherwise it only
            // reattaches the display to the new surface.
            prepare();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Detaches the display but keeps the player, so the next surfaceCreated can attach a
            // new surface.
            releaseWithoutStop();
        }

    };

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        // Stops and releases the player, then abandons the audio focus taken in the public
        // prepare.
        release();
        AudioManager am = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
    }

    /**
     * Used only when the surface is destroyed: the player keeps its state but loses its display.
     */
    private void releaseWithoutStop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    /**
     * Unlike disconnect, it does not reset the player first or set mIsStopped.
     */
    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


}
