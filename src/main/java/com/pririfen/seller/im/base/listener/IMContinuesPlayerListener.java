package com.pririfen.seller.im.base.listener;

/**
 * 语音连续播放监听
 */
public interface IMContinuesPlayerListener<T> {

    /**
     * 开始播放
     *
     * @param t
     */
    void onPlayStart(T t);

    /**
     * 结束播放
     *
     * @param t
     */
    void onPlayEnd(T t);

    /**
     * 播放出错
     *
     * @param e
     * @param t
     */
    void onPlayError(Exception e, T t);

    /**
     * 语音加载成功
     *
     * @param t
     */
    void onLoadSuccess(T t);

    /**
     * 滚动到下一个语音播放位置
     *
     * @param position
     */
    void onScrollToNextVoicePosition(int position);

}
