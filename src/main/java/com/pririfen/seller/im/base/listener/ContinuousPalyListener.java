package com.pririfen.seller.im.base.listener;

/**
 * 语音连续播放接口
 */
public interface ContinuousPalyListener {

}
