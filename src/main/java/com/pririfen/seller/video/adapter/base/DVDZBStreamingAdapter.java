/*
 * Adds a push-streaming contract to the video adapter: subclasses expose a controller that stops,
 * restarts, pauses and resumes the stream, switch between cameras, and pick the front or back
 * camera used at initialisation.
 */
package com.pririfen.seller.video.adapter.base;

import android.content.Context;

public abstract class DVDZBStreamingAdapter extends DVDZBVideoAdapter {
    public interface StreamController {
        /**
         * 停止推流
         */
        void controlStop();

        /**
         * 重新推流
         */
        void controlRestart();

        /**
         * 暂停推流
         */
        void controlPause();

        /**
         * 恢复推流
         */
        void controlResume();
    }

    /**
     * The parent constructor ignores the context.
     */
    public DVDZBStreamingAdapter(Context context) {
        super(context);
    }

    /**
     * 获取推流控制器
     *
     * @return 推流控制器，负责控制视频推流的四大操作
     */
    public abstract StreamController getStreamControler();


    /**
     * 切换摄像头
     */
    public abstract void switchCamera();


    /**
     * 设置前置摄像头开关
     *
     * @param isFront 决定前置（true）或后置（false）摄像头初始化
     */
    public abstract void setIsFront(boolean isFront);
}
