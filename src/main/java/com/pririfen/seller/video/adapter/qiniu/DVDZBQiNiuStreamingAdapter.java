/*
 * Drives a live camera-and-microphone push through the Qiniu MediaStreamingManager for the base
 * video adapter. prepare inflates the preview layout, builds the streaming profile and camera
 * settings, registers this object as every SDK listener and prepares the manager. The SDK then
 * reports READY through onStateChanged, which schedules the real start. Start, stop, camera switch
 * and status updates go through one Handler so they run in message order, while SDK error states
 * become DVDVideoPushException codes passed to throwException. Preview frames pass through an FBO
 * whose lifetime follows the surface callbacks.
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
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.video.adapter.base.CycleStatus;
import com.pririfen.seller.video.adapter.base.DVDZBVideoV6Adapter;
import com.pririfen.seller.video.adapter.base.HWSupportList;
import com.pririfen.seller.video.adapter.base.VideoParams;
import com.pririfen.seller.video.adapter.qiniu.gles.FBO;
import com.pririfen.seller.video.adapter.qiniu.view.CameraPreviewFrameView;
import com.pririfen.seller.video.model.exception.DVDVideoPushException;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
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

import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.util.List;

/**
 * One instance is both the adapter and the listener for state, session, status and surface-texture
 * callbacks, so the manager calls back into the same object that owns it.
 */
public class DVDZBQiNiuStreamingAdapter extends DVDZBVideoV6Adapter
        implements CycleStatus, StreamStatusCallback, StreamingSessionListener, StreamingStateChangedListener, SurfaceTextureCallback {
    /**
     * Message code posted by onControlVideoSwitchCamera; the handler calls switchCamera when it
     * arrives.
     */
    public final static int WHAT_SWITCHCAMERA = 100;
    private final static int MSG_START_STREAMING = 200;
    private final static int MSG_STOP_STREAMING = 201;
    private final static int MSG_VIDEO_STATE_CHANGE = 300;
    /**
     * Positional format filled in notifyStreamStatusChanged: argument 1 is total bitrate, 2 audio
     * fps, 3 video fps.
     */
    private static final String debugLog = "bitrate:%1$d kbps\naudio:%2$d fps\nvideo:%3$d fps";
    private Context context;
    /**
     * Null before prepare and after releaseAdapter, so every use checks it first.
     */
    @Nullable
    private MediaStreamingManager mMediaStreamingManager;
    /**
     * Created once here; the surface callbacks initialize, resize and release it, and onDrawFrame
     * draws through it.
     */
    private FBO mFBO = new FBO();
    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * adapter; that thread must have one.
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
                    // The start call runs on a fresh thread so the handler thread is not held
                    // while it runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field once into a local, so a releaseAdapter that nulls
                            // the field between the check and the call cannot cause a
                            // NullPointerException.
                            MediaStreamingManager manager = mMediaStreamingManager;
                            if (manager != null) {
                                boolean res = manager.startStreaming();
                                BLog.nLog(DVDZBQiNiuStreamingAdapter.class, "startStreaming..res:" + res);
                            }
                        }
                    }).start();
                    break;
                // Unlike start, stop runs directly on the handler thread.
                case MSG_STOP_STREAMING:
                    if (mMediaStreamingManager != null) {
                        boolean res = mMediaStreamingManager.stopStreaming();
                        BLog.nLog(DVDZBQiNiuStreamingAdapter.class, "stopStreaming..res:" + res);
                    }
                    break;
                case MSG_VIDEO_STATE_CHANGE:
                    // msg.obj is the boxed Integer put there by syncSetCurStatus.
                    setCurStatus((Integer) msg.obj);
                    break;
                default:
                    BLog.nLoge(DVDZBQiNiuStreamingAdapter.class, "Invalid message");
                    break;
            }
        }
    };

    public DVDZBQiNiuStreamingAdapter() {
        // The application context is kept for FBO initialization in onSurfaceCreated.
        context = DVDApplicationContext.getInstance().getApplicationContext();
    }

    @Override
    public void prepare(@NonNull Activity context, VideoParams videoParams) {
        super.prepare(context, videoParams);

        // The manager and inflater get the application context, not the Activity passed in.
        Context mContext = context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View qiniuStreamLayout = inflater.inflate(R.layout.qiniu_stream_layout, null);
        setVideoView(qiniuStreamLayout);

        // Assumes the layout root is an AspectFrameLayout; any other root would throw
        // ClassCastException.
        AspectFrameLayout afl = (AspectFrameLayout) qiniuStreamLayout;
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        CameraPreviewFrameView cameraPreviewFrameView = (CameraPreviewFrameView) afl.findViewById(R.id.cpf_qiniu_streaming);

        // Video is encoded in software unless HWSupportList reports hardware support; audio uses
        // the hardware encoder either way.
        AVCodecType codecType = AVCodecType.SW_VIDEO_WITH_HW_AUDIO_CODEC;
        if (HWSupportList.isHWVideoEncodeSupport()) {
            codecType = AVCodecType.HW_VIDEO_WITH_HW_AUDIO_CODEC;
        }
        mMediaStreamingManager = new MediaStreamingManager(mContext, afl, cameraPreviewFrameView, codecType);
        // 44100 Hz sample rate and 96 * 1024 = 98304 bps audio bitrate.
        StreamingProfile.AudioProfile audioProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
        // 30 fps, bitrate from the push config, and a keyframe interval of 48 frames, which is 1.6
        // s at 30 fps.
        StreamingProfile.VideoProfile videoProfile = new StreamingProfile.VideoProfile(30, videoParams.getPushConfig().getAverageVideoBitRate(), 48);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(videoProfile, audioProfile);
        StreamingProfile sProfile = new StreamingProfile();
        try {
            sProfile.setPublishUrl(videoParams.getLivePushUrl());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // Returns before the listeners are set and before manager.prepare, so no READY state
            // follows and streaming never starts.
            throwException(new DVDVideoPushException(13101));
            return;
        }
        VideoParams.PushConfig pushConfig = videoParams.getPushConfig();
        // Height is passed first. Example: width 720, height 1280 gives an encoding size of 1280 x
        // 720. A width of 0 or one above 720 (say 1080) falls back to 1280 x 720.
        if (pushConfig.getScreenWidth() <= 720 && pushConfig.getScreenWidth() > 0) {
            sProfile.setPreferredVideoEncodingSize(pushConfig.getScreenHeight(), pushConfig.getScreenWidth());
        } else {
            sProfile.setPreferredVideoEncodingSize(1280, 720);
        }
        // The StreamStatusConfig value sets how often notifyStreamStatusChanged updates the debug
        // text.
        sProfile.setVideoQuality(22)
                .setAudioQuality(11)
                .setEncodingSizeLevel(1)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setAVProfile(avProfile)
                .setDnsManager(getMyDnsManager())
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000L));

        // The chosen id is only logged; the camera actually opened comes from isCameraFront below.
        CameraStreamingSetting.CAMERA_FACING_ID cameraFacingId = chooseCameraFacingId();
        BLog.nLoge(getClass(), cameraFacingId.name());
        CameraStreamingSetting cameraSetting = new CameraStreamingSetting();
        // isCameraFront comes from the base class and picks the front or back camera.
        cameraSetting.setCameraId(isCameraFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setBuiltInFaceBeautyEnabled(true) // Using sdk built in face beauty algorithm
                .setResetTouchFocusDelayInMs(3000)
                .setFrontCameraMirror(true)
                .setFrontCameraPreviewMirror(true)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(pushConfig.getBeautyDepth(), pushConfig.getWhitenDepth(), pushConfig.getReddenDepth()))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);

        MicrophoneStreamingSetting microphoneSetting = new MicrophoneStreamingSetting();
        microphoneSetting.setBluetoothSCOEnabled(false);

        // Listeners are registered before prepare so the first state callbacks reach this object.
        mMediaStreamingManager.setStreamingStateListener(this);
        mMediaStreamingManager.setSurfaceTextureCallback(this);
        mMediaStreamingManager.setStreamingSessionListener(this);
        mMediaStreamingManager.setStreamStatusCallback(this);
        // When preparation completes, the SDK reports READY, and onStateChanged turns that into
        // startStreaming.
        mMediaStreamingManager.prepare(cameraSetting, microphoneSetting, null, sProfile);
    }


    /**
     * Clears every queued message, including pending stops, camera switches and status changes,
     * then posts one start 50 ms later, so several calls in quick succession lead to one start.
     */
    protected void startStreaming() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_START_STREAMING), 50);
    }

    /**
     * Same clearing as startStreaming, so a stop cancels a start that is still queued, and the
     * other way round.
     */
    protected void stopStreaming() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_STOP_STREAMING), 50);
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
        return mMediaStreamingManager != null && mMediaStreamingManager.startStreaming();
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        // first size at least 480 pixels high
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
        // Uses the application context saved in the constructor.
        mFBO.initialize(context);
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

    @Override
    public int onDrawFrame(int i, int i1, int i2, float[] floats) {
        // Passes the three ints through in order and returns the FBO's result as the texture to
        // encode; the float array is not used.
        return mFBO.drawFrame(i, i1, i2);
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
        // totalAVBitrate fills the slot labeled kbps.
        setDebugLog(String.format(debugLog, streamStatus.totalAVBitrate, streamStatus.audioFps, streamStatus.videoFps));
    }


    @Override
    public void onStateChanged(StreamingState streamingState, Object o) {
        BLog.nLoge(getClass(), streamingState.name());
        // READY starts the stream, CONNECTING and STREAMING post status codes, and the error
        // states raise push exceptions. There is no default branch, so any state not listed is
        // ignored.
        switch (streamingState) {
            case READY:
                startStreaming();
                break;
            case CONNECTING:
                // Posted through the handler so the status is applied on the handler's thread, in
                // order with the other queued messages.
                syncSetCurStatus(1);
                break;
            case STREAMING:
                syncSetCurStatus(30001);
                break;
            case CAMERA_SWITCHED:
                if (o != null) {
                    BLog.nLog(getClass(), "current camera id:" + o);
                }
                BLog.nLog(getClass(), "camera switched");
                break;
            case UNKNOWN:
                final DVDVideoPushException exception = new DVDVideoPushException(100);
                throwException(exception);
                break;
            case IOERROR:
                final DVDVideoPushException exception3 = new DVDVideoPushException(11300);
                throwException(exception3);
                break;
            case DISCONNECTED:
                final DVDVideoPushException exception4 = new DVDVideoPushException(21000);
                throwException(exception4);
                break;
            case NO_NV21_PREVIEW_FORMAT:
                final DVDVideoPushException exception11 = new DVDVideoPushException(12000);
                throwException(exception11);
                break;
            case AUDIO_RECORDING_FAIL:
                final DVDVideoPushException exception5 = new DVDVideoPushException(12101);
                throwException(exception5);
                break;
            case OPEN_CAMERA_FAIL:
                final DVDVideoPushException exception1 = new DVDVideoPushException(12202);
                throwException(exception1);
                break;
            case UNAUTHORIZED_STREAMING_URL:
            // Both URL states share code 13101, the same code prepare raises for a malformed
            // publish URL.
            case INVALID_STREAMING_URL:
                final DVDVideoPushException exception9 = new DVDVideoPushException(13101);
                throwException(exception9);
                break;

            // The four sending-buffer states are routine flow control and are only logged.
            case SENDING_BUFFER_EMPTY:
            case SENDING_BUFFER_FULL:
            case SENDING_BUFFER_HAS_FEW_ITEMS:
            case SENDING_BUFFER_HAS_MANY_ITEMS:
                BLog.nLog(getClass(), "sending buffer state:" + streamingState.name());

                break;
        }
    }

    /**
     * Boxes the status into Message.obj for the MSG_VIDEO_STATE_CHANGE branch. A later
     * startStreaming or stopStreaming removes it if it is still queued.
     */
    public void syncSetCurStatus(int status) {
        Message message = Message.obtain(mHandler, MSG_VIDEO_STATE_CHANGE);
        message.obj = status;
        mHandler.sendMessage(message);
    }


    /**
     * Empty: streaming begins when the SDK reports READY, not from this call.
     */
    @Override
    public void start() {

    }

    @Override
    public void resume() {
        // Acts only when the base class flags a pause, so repeated resumes do nothing, and the
        // manager is not resumed once isComplete is true.
        if (isOnPause) {
            super.resume();
            if (mMediaStreamingManager != null && !isComplete()) {
                mMediaStreamingManager.resume();
                setCurStatus(1000);
            }
        }
    }

    @Override
    public void pause() {
        // Guarded like resume. Any throwable from the SDK pause is logged and passed on as an
        // UnknownError.
        if (!isOnPause) {
            super.pause();
            if (mMediaStreamingManager != null) {
                try {
                    mMediaStreamingManager.pause();
                    setCurStatus(1001);
                } catch (Throwable e) {
                    BLog.nLoge(getClass(), e.getMessage());
                    throwException(new UnknownError(e.getMessage()));
                }
            }
        }
    }

    @Override
    public void disconnect() {
        // Does nothing once complete; the stop itself is deferred 50 ms through the handler.
        if (!isComplete()) {
            super.disconnect();
            stopStreaming();
        }
    }

    @Override
    public void releaseAdapter() {
        // destroy is followed by nulling the field, so later handler messages and callbacks see
        // null and skip their work.
        super.releaseAdapter();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
            mMediaStreamingManager = null;
        }
    }

    /**
     * Builds a DnsManager from three resolvers in this order: DnspodFree, the system default, and
     * one bound to a fixed address.
     */
    private static DnsManager getMyDnsManager() {
        DnspodFree firstResolver = new DnspodFree();
        IResolver secondResolver = com.qiniu.android.dns.local.AndroidDnsServer.defaultResolver();

        // resolver backed by a public DNS server
        Resolver ipResolver = null;
        // If the address cannot be parsed, ipResolver stays null and is still placed in the array.
        try {
            ipResolver = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new DnsManager(NetworkInfo.normal, new IResolver[]{firstResolver, secondResolver, ipResolver});
    }

    /**
     * Prefers the third facing if present, then front, then back.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }


    @Override
    protected void onControlVideoPause() {
        super.onControlVideoPause();
        pause();
    }

    @Override
    protected void onControlVideoResume() {
        super.onControlVideoResume();
        resume();
    }

    @Override
    protected void onControlVideoStop() {
        super.onControlVideoStop();
        pause();
    }

    @Override
    protected void onControlVideoRestart() {
        super.onControlVideoRestart();
        resume();
    }

    @Override
    protected void onControlVideoSwitchCamera() {
        super.onControlVideoSwitchCamera();
        // Drops any switch still pending and posts a new one after 10 ms, so switch requests
        // within that window end in a single switch.
        mHandler.removeMessages(WHAT_SWITCHCAMERA);
        mHandler.sendEmptyMessageDelayed(WHAT_SWITCHCAMERA, 10L);
    }
}
