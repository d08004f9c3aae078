package com.pririfen.seller.player.listener;

import android.media.MediaPlayer;

import com.pririfen.seller.dvdbusiness.player.bean.MediaPlayerListChild;

/**
 * 音频播放回调
 */
public interface MediaPlaylistListener {

    /**
     * 初始化完成
     * @param mediaPlayerListChild 实体类
     */
    void onPrepared(MediaPlayerListChild mediaPlayerListChild);

    /**
     * 开始播放
     * @param mediaPlayerListChild 实体类
     */
    void onStart(MediaPlayerListChild mediaPlayerListChild);

    /**
     * 暂停播放
     * @param mediaPlayerListChild 实体类
     */
    void onPause(MediaPlayerListChild mediaPlayerListChild);

    /**
     * 停止播放
     * @param mediaPlayerListChild 实体类
     */
    void onStop(MediaPlayerListChild mediaPlayerListChild);

    /**
     * 完成播放
     * @param mediaPlayerListChild 实体类
     */
    void onCompletion(MediaPlayerListChild mediaPlayerListChild);

    /**
     * 缓冲播放
     * @param mediaPlayerListChild 实体类
     * @param mediaPlayer 音乐播放器
     * @param percent 缓冲百分比
     * @param bufferingSeconds 缓冲秒数
     */
    void onBufferingUpdate(MediaPlayerListChild mediaPlayerListChild, MediaPlayer mediaPlayer, int percent, int bufferingSeconds);

    /**
     * 错误信息
     * @param mediaPlayerListChild 实体类
     * @param e 异常
     */
    void onError(MediaPlayerListChild mediaPlayerListChild, Exception e);
}
