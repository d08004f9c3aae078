/*
 * Base class for video adapters. It keeps the video parameters, pause and camera flags, and a
 * DVDVideoController that forwards pause, resume, stop, restart, seek and camera-switch calls to
 * overridable hooks; by default these only log. In debug builds prepare creates a TextView whose
 * text setDebugLog updates, throttled through a Handler. releaseAdapter detaches the controller
 * and drops the video view. It runs on destroy, or when the adapter becomes totally invisible
 * after completing.
 */
package com.pririfen.seller.video.adapter.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.log.BLog;
import com.pririfen.seller.log.DVDDebugToggle;

public abstract class DVDZBVideoV6Adapter extends StateAdapter {
    private static final int MSG_SET_DEBUG_LOG = 100;
    protected IOnVideoProgressChangeListener mProgressChangeListener;
    protected VideoParams mVideoParams;
    protected DVDVideoController mVideoController;
    /**
     * Starts true and is cleared only by resume.
     */
    protected boolean isOnPause = true;
    protected boolean isControllerOnPause;
    protected boolean isCameraFront;
    private View videoView;
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so the adapter
     * must be created on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_DEBUG_LOG:
                    if (tvDebugLog != null) {
                        // logFormat holds the class name followed by one %s slot for the text.
                        tvDebugLog.setText(String.format(logFormat, msg.obj));
                    }
                    break;
            }
        }
    };

    private TextView tvDebugLog;
    private String logFormat;

    /**
     * Links both ways, so the controller's calls reach this adapter's hooks; a null controller
     * fails on setAdapter.
     */
    public void setVideoController(DVDVideoController controller) {
        this.mVideoController = controller;
        mVideoController.setAdapter(this);
    }

    public void setOnVideoProgressChangeListener(IOnVideoProgressChangeListener listener) {
        mProgressChangeListener = listener;
    }

    public View getVideoView() {
        return videoView;
    }

    public TextView getTvDebugLog() {
        return tvDebugLog;
    }

    protected void onControlVideoPause() {
        BLog.nLogd(getClass(), "onControlVideoPause:");
    }

    protected void onControlVideoResume() {
        BLog.nLogd(getClass(), "onControlVideoResume:");
    }

    protected void onControlVideoStop() {
        BLog.nLogd(getClass(), "onControlVideoStop:");
    }

    protected void onControlVideoRestart() {
        BLog.nLogd(getClass(), "onControlVideoRestart:");
    }

    protected void onControlVideoSeekTo(long progress) {
        BLog.nLogd(getClass(), "onControlVideoSeekTo:progress=" + progress);
    }

    protected void onControlVideoSwitchCamera() {
        BLog.nLogd(getClass(), "onControlVideoSwitchCamera:");
    }


    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    @CallSuper
    @Override
    public void onBecomesTotallyInvisible() {
        super.onBecomesTotallyInvisible();
        // An adapter that has not completed keeps its controller and view while invisible.
        if (isComplete()) {
            releaseAdapter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAdapter();
    }

    /**
     * Afterwards controller calls no longer reach this adapter, and setVideoController must be
     * called again to restore control.
     */
    public void releaseAdapter() {

        if (mVideoController != null) {
            mVideoController.onDestroy();
            mVideoController = null;
        }

        if (videoView != null) {
            videoView = null;
        }
    }



    /**
     * 设置是否使用前置摄像头
     *
     * @param isCameraFront true when the front camera is used
     */
    public void setCameraFront(boolean isCameraFront) {
        this.isCameraFront = isCameraFront;
    }


    public interface IOnVideoProgressChangeListener {
        void onVideoProgressChange(int progress, int max);
    }


    /**
     * @param activity    the activity from which the prepare() be called.
     * @param videoParams the video parameter.
     */
    public void prepare(Activity activity, VideoParams videoParams) {
        BLog.log("DVDZBVideoAdapter...prepare");
        // Clearing completion keeps a freshly prepared adapter from being released on invisibility
        // until it completes again.
        setComplete(false);
        mVideoParams = videoParams;
        // Outside debug builds tvDebugLog stays null, so setDebugLog does nothing.
        if (DVDDebugToggle.DEBUGD) {
            tvDebugLog = new TextView(activity);
            logFormat = getClass().getSimpleName() + "\n\n%s";
            tvDebugLog.setText(String.format(logFormat, "loading..."));
        }

    }

    protected final void setDebugLog(String log) {
        // Throttles updates: while a message is pending, new text is dropped. Calls at 0 ms and 20
        // ms show only the first text, at about 50 ms.
        if (tvDebugLog != null && !mHandler.hasMessages(MSG_SET_DEBUG_LOG)) {
            Message message = Message.obtain(mHandler, MSG_SET_DEBUG_LOG);
            message.obj = log;
            mHandler.sendMessageDelayed(message, 50L);
        }
    }

    /**
     * Default start does nothing; subclasses provide playback.
     */
    public void start() {
    }


    public static class DVDVideoController {
        private DVDZBVideoV6Adapter adapter;

        /**
         * Protected, so binding happens through setVideoController rather than from arbitrary
         * callers.
         */
        protected void setAdapter(DVDZBVideoV6Adapter adapter) {
            this.adapter = adapter;
        }

        public void controlVideoPause() {
            if (adapter != null) {
                adapter.onControlVideoPause();
            }
        }

        public void controlVideoResume() {
            if (adapter != null) {
                adapter.onControlVideoResume();
            }
        }

        public void controlVideoStop() {
            if (adapter != null) {
                adapter.onControlVideoStop();
            }
        }

        public void controlVideoRestart() {
            if (adapter != null) {
                adapter.onControlVideoRestart();
            }
        }

        public void controlVideoSeekTo(long progress) {
            if (adapter != null) {
                adapter.onControlVideoSeekTo(progress);
            }
        }

        public void controlVideoSwitchCamera() {
            if (adapter != null) {
                adapter.onControlVideoSwitchCamera();
            }
        }

        protected void onDestroy() {
            if (adapter != null) {
                adapter = null;
            }
        }
    }

    @CallSuper
    @Override
    public void pause() {
        super.pause();
        // Set after the superclass pause so subclasses see the flag only once the base state has
        // changed.
        isOnPause = true;
    }

    @CallSuper
    @Override
    public void resume() {
        super.resume();
        isOnPause = false;
    }

}
