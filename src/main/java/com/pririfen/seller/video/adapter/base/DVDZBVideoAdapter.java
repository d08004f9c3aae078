/*
 * Wraps one video View in the StateAdapter lifecycle: preparation marks the adapter incomplete,
 * starting is an empty hook for subclasses, and destruction releases the view once the parent has
 * torn down.
 */
package com.pririfen.seller.video.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.util.BLog;

public class DVDZBVideoAdapter extends StateAdapter {
    View videoView;

    public DVDZBVideoAdapter(@NonNull DVDZBVideoAdapter adapter) {
        // Copies the reference, so both adapters then share the same View.
        this.videoView= adapter.videoView;
    }

    /**
     * The context is not kept, so the view must be set through setVideoView.
     */
    public DVDZBVideoAdapter(Context context) {
    }

    public View getVideoView() {
        return videoView;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    /**
     * 启动视频
     */
    public void start(VideoParams params) {
    }



    /**
     * 断开链接
     */
    @Override
    public void disconnect() {
        BLog.log("DVDZBVideoAdapter...disconnect");
        super.disconnect();
    }


    /**
     * 销毁，并释放视频视图
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only after the parent's onDestroy has run.
        ViewUtil.release(videoView);
    }
    public void prepare(Activity activity){
        BLog.log("DVDZBVideoAdapter...prepare");
        setComplete(false);
    }
}
