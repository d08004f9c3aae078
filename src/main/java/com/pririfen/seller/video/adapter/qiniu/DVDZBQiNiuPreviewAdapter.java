/*
 * Sets up a camera-to-RTMP live push through the Qiniu MediaStreamingManager and maps the base
 * video adapter's lifecycle and controller commands onto it. The public prepare inflates the
 * preview layout, configures the manager and registers this object for every callback. Once the
 * library reports READY, a delayed handler message starts streaming on a new thread. Pause,
 * resume, stop and restart requests toggle the shared isOnPause, isControllerOnPause and mIsStop
 * flags. The surface callbacks hand each preview frame to an FBO for drawing.
 */
package com.pririfen.seller.video.adapter.qiniu;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.video.adapter.base.CycleStatus;
import com.pririfen.seller.video.adapter.base.DVDZBVideoV6Adapter;
import com.pririfen.seller.video.adapter.base.VideoParams;
import com.pririfen.seller.video.adapter.qiniu.gles.FBO;
import com.pririfen.seller.video.adapter.qiniu.view.CameraPreviewFrameView;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.net.URISyntaxException;
import java.util.List;

public class DVDZBQiNiuPreviewAdapter extends DVDZBVideoV6Adapter implements
        CycleStatus, StreamStatusCallback, StreamingSessionListener, StreamingStateChangedListener, SurfaceTextureCallback {
    /**
     * Message codes for mHandler; distinct values keep the switch in handleMessage unambiguous.
     */
    public static final int WHAT_SWITCHCAMERA = 100;
    private static final int MSG_START_STREAMING = 200;
    private static final int MSG_STOP_STREAMING = 201;
    private static final int MSG_VIDEO_STATE_CHANGE = 300;

    private Context mContext;
    @Nullable
    private MediaStreamingManager mMediaStreamingManager;
    /**
     * Set only by onControlVideoStop, after the manager is destroyed; onControlVideoRestart uses
     * it to rebuild the session.
     */
    boolean mIsStop;

    /**
     * Read only when the camera settings are built, so setIsFront must be called before prepare
     * (or before a restart) to choose camera id 1 rather than 0.
     */
    boolean isFront = true;

    public void setIsFront(boolean isFront) {
        this.isFront = isFront;
    }

    @Override
    public void prepare(@NonNull Activity activity, VideoParams params) {
        super.prepare(activity, params);
        // The application context is kept because onSurfaceCreated and onControlVideoRestart use
        // it later, after this call has returned.
        mContext = activity.getApplicationContext();
        prepare(params, mContext);
    }

    /**
     * Builds a new manager on each call, so a restart gets a fresh view and session rather than
     * reusing the destroyed one.
     */
    private void prepare(VideoParams params, Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.qiniu_stream_layout, null);
        setVideoView(v);
        AspectFrameLayout afl = (AspectFrameLayout) v;
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        CameraPreviewFrameView cpfv = (CameraPreviewFrameView) afl.findViewById(R.id.cpf_qiniu_streaming);
        mMediaStreamingManager = new MediaStreamingManager(context, afl, cpfv,
                AVCodecType.HW_VIDEO_WITH_HW_AUDIO_CODEC);
        // The bitrate argument is computed as 96 * 1024 = 98304.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(30, 1024 * 1000, 48);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        StreamingProfile streamingProfile = new StreamingProfile();
        try {
            // When params is null a fixed URL is used, so prepare still completes; a malformed
            // push URL is only printed, and the profile keeps no publish URL.
            streamingProfile.setPublishUrl(params == null ? "rtmp://pili-publish.stub/stub/stub" : params.getLivePushUrl());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        streamingProfile.setVideoQuality(22)
                .setAudioQuality(11)
                .setEncodingSizeLevel(1)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setAVProfile(avProfile)
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000L));
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        cameraStreamingSetting.setCameraId(isFront ? 1 : 0)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setBuiltInFaceBeautyEnabled(true) //设置使用内置的美颜功能
                .setResetTouchFocusDelayInMs(3000)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.6f, 0.6f, 0.4f))  //设置美颜相关参数
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);  //设置内置的滤镜
        MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
        microphoneStreamingSetting.setBluetoothSCOEnabled(false);
        // Listeners are registered before manager.prepare so the READY state change and the
        // surface callbacks reach this object.
        mMediaStreamingManager.setStreamingStateListener(this);
        mMediaStreamingManager.setSurfaceTextureCallback(this);
        mMediaStreamingManager.setStreamingSessionListener(this);
        mMediaStreamingManager.setStreamStatusCallback(this);
        mMediaStreamingManager.prepare(cameraStreamingSetting, microphoneStreamingSetting,null, streamingProfile);
    }

    /**
     * The Handler uses the looper of the thread that builds the adapter, so all cases except the
     * start request run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case WHAT_SWITCHCAMERA:
                    if (mMediaStreamingManager != null) {
                        mMediaStreamingManager.switchCamera();
                    }
                    break;
                case MSG_START_STREAMING:
                    // Only the start call runs on its own short-lived thread; it copies the field
                    // first so a concurrent release that nulls it cannot cause a null dereference
                    // between the check and the call.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MediaStreamingManager manager = mMediaStreamingManager;
                            if (manager != null) {
                                boolean res = manager.startStreaming();
                                BLog.nLog(DVDZBQiNiuPreviewAdapter.class, "startStreaming..res:" + res);
                            }
                        }
                    });
                    t.start();
                    break;
                case MSG_STOP_STREAMING:
                    if (mMediaStreamingManager != null) {
                        boolean res = mMediaStreamingManager.stopStreaming();
                        BLog.nLog(DVDZBQiNiuPreviewAdapter.class, "stopStreaming..res:" + res);
                    }
                    break;
                case MSG_VIDEO_STATE_CHANGE:
                    // msg.obj must be an Integer, or the cast throws.
                    setCurStatus((Integer) msg.obj);
                    break;
                default:
                    BLog.nLoge(DVDZBQiNiuPreviewAdapter.class, "Invalid message");
                    break;
            }
        }
    };


    protected void startStreaming() {

        // Clears every pending message, including queued camera switches, so only the latest start
        // or stop request runs after the 50 ms delay.
        mHandler.removeCallbacksAndMessages(null);
        Message msg = mHandler.obtainMessage(MSG_START_STREAMING);
        mHandler.sendMessageDelayed(msg, 50);
    }


    protected void stopStreaming() {
        mHandler.removeCallbacksAndMessages(null);
        Message msg = mHandler.obtainMessage(MSG_STOP_STREAMING);
        mHandler.sendMessageDelayed(msg, 50);
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC);
            mMediaStreamingManager.startStreaming();
        }
        return true;
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
        BLog.nLog(getClass(), "onRestartStreamingHandled");
        // Returns false when the manager has already been released.
        return mMediaStreamingManager != null && mMediaStreamingManager.startStreaming();
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        if (list != null) {
            for (Camera.Size s : list) {
                if (s.height >= 480) {
                    return s;
                }
            }
        }
        return null;
    }

    @Override
    public void onSurfaceCreated() {
        BLog.nLog(getClass(), "onSurfaceCreated");
        // Each surface callback drives one step of the FBO's life: initialize on create, resize on
        // change, draw per frame, release on destroy.
        mFBO.initialize(mContext);
    }

    @Override
    public void onSurfaceChanged(int i, int i1) {
        BLog.nLog(getClass(), "onSurfaceChanged width:" + i + ",height:" + i1);
        mFBO.updateSurfaceSize(i, i1);
    }

    @Override
    public void onSurfaceDestroyed() {
        BLog.nLog(getClass(), "onSurfaceDestroyed");
        mFBO.release();
    }

    private FBO mFBO = new FBO();

    @Override
    public int onDrawFrame(int i, int i1, int i2, float[] floats) {

        // Only the first three arguments are passed on; the float array is ignored, and the FBO's
        // result is returned to the library.
        return mFBO.drawFrame(i, i1, i2);
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object o) {
        BLog.nLoge(getClass(), streamingState.name());
        switch (streamingState) {
            case READY:
                // Streaming is started only from the READY state, so a push cannot begin before
                // the manager has finished preparing.
                startStreaming();
                break;
            default:
                break;
        }

    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
        // Resumes only from a lifecycle pause; while the controller holds the pause, activity
        // resumes leave the stream paused. A completed session is not resumed.
        if (isOnPause && !isControllerOnPause) {
            super.resume();
            if (mMediaStreamingManager != null && !isComplete()) {
                mMediaStreamingManager.resume();
            }
        }

    }

    @Override
    public void pause() {
        // A failure while pausing is logged and passed on as an UnknownError through
        // throwException instead of propagating.
        if (!isOnPause && !isControllerOnPause) {
            super.pause();
            if (mMediaStreamingManager != null) {
                try {
                    mMediaStreamingManager.pause();
                } catch (Throwable e) {
                    BLog.nLoge(getClass(), e.getMessage());
                    throwException(new UnknownError(e.getMessage()));
                }
            }
        }

    }

    @Override
    public void disconnect() {
        // After completion the stop request is skipped, so a finished session is not stopped
        // twice.
        if (!isComplete()) {
            super.disconnect();
            stopStreaming();
        }

    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
            // Nulling the field makes every later handler case and callback skip the released
            // manager.
            mMediaStreamingManager = null;
        }
    }


    @Override
    protected void onControlVideoPause() {
        super.onControlVideoPause();
        // pause() runs before the flag is set because pause() does nothing once
        // isControllerOnPause is true.
        pause();
        isControllerOnPause = true;
    }

    @Override
    protected void onControlVideoResume() {
        super.onControlVideoResume();
        // The flag is cleared first, since resume() returns early while it is set.
        isControllerOnPause = false;
        resume();
    }

    @Override
    protected void onControlVideoStop() {
        super.onControlVideoStop();
        // Pauses before destroying the manager, then marks the adapter stopped so a later restart
        // rebuilds it.
        pause();
        releaseAdapter();
        mIsStop = true;
    }

    @Override
    protected void onControlVideoRestart() {
        super.onControlVideoRestart();
        if (mIsStop) {
            mIsStop = false;
            // Rebuilds with the stored params and application context; restart does nothing unless
            // a stop came first.
            prepare(mVideoParams, mContext);
        }
    }

    @Override
    protected void onControlVideoSwitchCamera() {
        super.onControlVideoSwitchCamera();
        // Dropping any queued switch before posting a new one means rapid requests within 10 ms
        // turn into one camera switch.
        mHandler.removeMessages(WHAT_SWITCHCAMERA);
        mHandler.sendEmptyMessageDelayed(WHAT_SWITCHCAMERA, 10);
    }
}
