package com.pririfen.seller.advertisement;

/**
 * 广告相关.事件接口, 只能监听广告相关
 */
public interface AdEventListener {

    //广告跳过
    void onSkipAd();


    //广告被打开
    void onAdOpened();

    //广告开始播放
    void start();
}
