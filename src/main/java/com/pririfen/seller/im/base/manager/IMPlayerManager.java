/*
 * Wraps one Android MediaPlayer that plays one audio path at a time and reports start, end, error
 * and buffering percentage to one IMPlayerVoiceListener. playMedia checks the path and passes it
 * to playerVoice, which creates or resets the player, installs callbacks, sets the source and
 * prepares it asynchronously. Sound starts in the prepared callback only if isPlaying is still
 * true. isPlaying and mPrepared are shared by the public calls and the callbacks: pauseMedia
 * toggles them, while protectStop and destroyMediaPlay release the player so that the next play
 * creates a new one.
 */
package com.pririfen.seller.im.base.manager;

import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 描述: 语音播放管理类
 */
public class IMPlayerManager {

    private static String LOG_TAG = "DVDCourseMPlayerManage";
    
    // MediaPlayer实例
    private MediaPlayer mMediaPlayer;

    // 正在播放的音频路径
    public String playingPath;
   
    //当前播放状态
    public boolean isPlaying = false;

    //单例管理类
    public static IMPlayerManager playerManage;

    //播发监听
    private IMPlayerVoiceListener mIMPlayerVoiceListener;

    //当前播放器是否已准备完成
    private boolean mPrepared = false;

    /**
     * 私有构造
     */
    private IMPlayerManager() {
    }

    /**
     * 单例管理类
     *
     * @return
     */
    public static IMPlayerManager getIMPlayerManager() {
        // destroyMediaPlay never clears this field, so one instance lives for the whole process
        // once created.
        if (playerManage == null) {
            playerManage = new IMPlayerManager();
        }
        return playerManage;
    }

    /**
     * 设置播放监听
     *
     * @param listener
     */
    public void setIMPlayerVoiceListener(IMPlayerVoiceListener listener) {
        // Only one listener is kept; each call replaces the previous one.
        this.mIMPlayerVoiceListener = listener;
    }

    /**
     * 按路径播放
     *
     * @param path
     */
    public void playMedia(String path) {
        // A null path reports an error without touching the player or isPlaying.
        if (path == null) {
            if (mIMPlayerVoiceListener != null) {
                mIMPlayerVoiceListener.onPlayError(new Exception("Playback path cannot be empty"));
            }
        } else {
            playerVoice(path);
        }
    }

    /**
     * 按Uri播放
     *
     * @param uri
     */
    public void playMedia(Uri uri) {

        if (uri == null) {
            if (mIMPlayerVoiceListener != null) {
                mIMPlayerVoiceListener.onPlayError(new Exception("Playback path cannot be empty"));
            }
        } else {
            playerVoice(uri.toString());
        }
    }

    /**
     * 播放方法
     *
     * @param path
     */
    private void playerVoice(String path) {

        // The player is null after protectStop or destroyMediaPlay have released it, so a new one
        // is built; otherwise the existing one is reset from whatever state it was in.
        if (null == mMediaPlayer) {
            // 创建MediaPlayer实例
            mMediaPlayer = new MediaPlayer();
            // 为MediaPlayer设置错误监听器
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mIMPlayerVoiceListener != null) {
                        mIMPlayerVoiceListener.onPlayError(new Exception("MediaPlayer error what : " + what + "extra : " + extra));
                    }
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            // 重置MediaPlayer，准备进行播放
            mMediaPlayer.reset();
        }

        // 为MediaPlayer设置播放完成监听器
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clears the flag before notifying so that the listener, which may start the next
                // clip, sees a stopped player.
                isPlaying = false;
                if (mIMPlayerVoiceListener != null) {
                    mIMPlayerVoiceListener.onPlayEnd(playingPath);
                }

            }
        });
        // 为MediaPlayer设置错误消息监听器
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mIMPlayerVoiceListener != null) {
                    mIMPlayerVoiceListener.onPlayError(new Exception("MediaPlayer error what : " + what + "extra : " + extra));
                }
                // Returning the player to idle lets the next playerVoice set a new data source.
                mMediaPlayer.reset();
                return false;
            }
        });

        // 为MediaPlayer设置缓冲监听器
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // percent runs from 0 to 100 and is passed on unchanged.
                if (mIMPlayerVoiceListener != null) {
                    mIMPlayerVoiceListener.onVoiceProgress(percent);
                }
            }
        });
        try {
            // The order is needed: reset to idle, then setDataSource, then prepareAsync. mPrepared
            // stays false until onPrepared, so pauseMedia never starts or pauses an unprepared
            // player.
            playingPath = path;
            // 重置MediaPlayer
            mMediaPlayer.reset();
            // 为MediaPlayer设置音频数据源
            mMediaPlayer.setDataSource(playingPath);
            mPrepared = false;
            // 准备MediaPlayer播放音频数据
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {

                    // If pauseMedia ran before preparation finished, isPlaying is false and the
                    // player stays silent; the next pauseMedia sees isPlaying false with mPrepared
                    // true and starts it.
                    mPrepared = true;
                    // 让MediaPlayer准备成功后，播放音频数据
                    if (isPlaying) {
                        mMediaPlayer.start();
                    }
                }
            });
            // Set and reported as soon as preparation is requested, before any audio is heard.
            isPlaying = true;
            if (mIMPlayerVoiceListener != null) {
                mIMPlayerVoiceListener.onPlayStart(playingPath);
            }
        } catch (Exception e) {
            // Failures from setDataSource or prepareAsync land here; playingPath still holds the
            // failed path.
            if (mIMPlayerVoiceListener != null) {
                mIMPlayerVoiceListener.onPlayError(e);
            }
            isPlaying = false;
            e.printStackTrace();
        }
    }

    /**
     * 暂停
     */
    public void pauseMedia() {
        // Acts as a toggle between pause and resume; when no player exists, a resume request does
        // nothing.
        if (isPlaying) {
            if (mPrepared) {
                mMediaPlayer.pause();
            }
            isPlaying = false;
        } else {
            if (null != mMediaPlayer) {
                if (mPrepared) {
                    mMediaPlayer.start();
                }
                isPlaying = true;
            }
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        // Same as protectStop, including the onPlayEnd callback.
        protectStop();

    }

    /**
     * 停止播放
     */
    public void protectStop() {
        // Fires onPlayEnd even if nothing was playing, passing the last playingPath, which may be
        // null. playingPath is not cleared, so callers compare it only while isPlaying is true.
        isPlaying = false;
        if (mIMPlayerVoiceListener != null) {
            mIMPlayerVoiceListener.onPlayEnd(playingPath);
        }
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.release();
        // 将变量赋null，防止内存泄漏
        mMediaPlayer = null;

    }

    /**
     * 销毁播放类
     */
    public void destroyMediaPlay() {
        // Unlike protectStop, fires no onPlayEnd and drops the listener; events reach a listener
        // again only after setIMPlayerVoiceListener is called.
        isPlaying = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mIMPlayerVoiceListener != null) {
            mIMPlayerVoiceListener = null;
        }
    }

    /**
     * 播放监听
     */
    public interface IMPlayerVoiceListener {

        void onPlayStart(String path);

        void onPlayEnd(String path);

        void onPlayError(Exception e);

        /**
         * Receives the raw buffering percentage from MediaPlayer.
         */
        void onVoiceProgress(int progress);

    }
}
