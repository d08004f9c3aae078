/*
 * Provides a tap-driven voice recorder panel in which one button starts, pauses and sends a take,
 * and a cancel area abandons it. A tap on the record button first asks for the microphone
 * permission and then calls toggleRecording. That starts VoiceRecordManager and a 100 ms ticker
 * whose ticks are added up on the main thread into recordedSeconds. The recorder reports back
 * through onRecordFinished and onError. recordState, shared by the UI thread, the ticker thread
 * and those callbacks, decides what a finished file means: a paused take waits for a send tap,
 * while a take reaching 60 seconds goes to the RecordingListener and recording continues into a
 * new file.
 */
package com.pririfen.seller.course.component.layout;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.CourseVoicePlayEvent;
import com.pririfen.seller.course.util.VoiceFileFactory;
import com.pririfen.seller.course.voice.RecordListener;
import com.pririfen.seller.course.voice.VoiceRecordManager;
import com.pririfen.seller.permission.PermissionDialogConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class DVDCourseRecordingLayout extends FrameLayout implements View.OnClickListener, RecordListener {

    // 计时间隔（毫秒）
    private static final int TIME_INTERVAL = 100;
    /**
     * Replaced by a new instance in onError once retries run out, so code must read this field
     * each time instead of keeping its own reference.
     */
    private VoiceRecordManager recorder = new VoiceRecordManager();
    private BnRoundLayout cancelLayout;
    private ImageView recordButton;
    private TextView timeText;
    private TextView titleText;
    private ImageView autoSendIcon;
    private TextView tipText;
    /**
     * Elapsed time counted from ticker ticks, not measured from the audio; each take starts at 0.1
     * rather than 0 and is floored to whole seconds wherever it is shown or reported.
     */
    private float recordedSeconds;
    /**
     * Volatile because the ticker loop on an io thread reads it; clearing it ends that loop, which
     * is how pause, cancel, reset and errors stop the ticks.
     */
    private volatile boolean isRecording = false;
    private Animation recordAnimation;
    private Disposable recordDisposable;
    /**
     * Holds the paused take's file; it is set only when onRecordFinished arrives in RECORD_PAUSE
     * and is handed over on the next button tap.
     */
    private File recordedFile;
    private RecordingListener recordingListener;
    /**
     * Volatile for the same reason as isRecording; the ticker emits only while this is RECORDING,
     * so the AUTO_SEND and pause states freeze the count.
     */
    private volatile int recordState = RECORD_STATE_IDEL;
    private Context context;
    // 录制错误后重试次数
    private int retryCount = 3;

    // 初始状态
    public static final int RECORD_STATE_IDEL = 1;
    // 录制状态
    public static final int RECORD_STATE_RECORDING = 2;
    // 录制暂停
    public static final int RECORD_STATE_RECORD_PAUSE = 3;
    // 自动发送录制状态
    public static final int RECORD_STATE_AUTO_SEND = 4;
    // 已经暂停，可以发送
    public static final int RECORD_STATE_PAUSED = 5;

    /**
     * Every constructor inflates view_course_recording into this frame before initViews, which
     * finds its children by id and would get null without the inflation.
     */
    public DVDCourseRecordingLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_course_recording, this);
        initViews();
    }

    public DVDCourseRecordingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_course_recording, this);
        initViews();
    }

    public DVDCourseRecordingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_course_recording, this);
        initViews();
    }

    /**
     * Only changes views, so callers set recordState first; AUTO_SEND just shows the icon and
     * leaves the texts and button image as they were while recording, and both pause states share
     * one look.
     */
    private void updateStateView(int state) {
        switch (state) {
            case RECORD_STATE_IDEL:
                autoSendIcon.setVisibility(GONE);
                autoSendIcon.clearAnimation();
                tipText.setText("点击录音");
                timeText.setText("0s");
                recordButton.setBackgroundResource(R.drawable.img_course_recording);
                break;
            case RECORD_STATE_RECORDING:
                tipText.setText("录音中，点击暂停");
                autoSendIcon.setVisibility(VISIBLE);
                autoSendIcon.clearAnimation();
                autoSendIcon.startAnimation(recordAnimation);
                recordButton.setBackgroundResource(R.drawable.img_course_recording_paused);
                break;
            case RECORD_STATE_RECORD_PAUSE:
            case RECORD_STATE_PAUSED:
                autoSendIcon.setVisibility(GONE);
                autoSendIcon.clearAnimation();
                tipText.setText("已暂停");
                recordButton.setBackgroundResource(R.drawable.img_course_record_send);
                break;
            case RECORD_STATE_AUTO_SEND:
                autoSendIcon.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * RECORD_PAUSE only clears isRecording, because that take's file has not yet arrived through
     * onRecordFinished; PAUSED sends the file and returns to IDLE; any other state starts a take
     * if none runs, or else pauses it. So a pause tap moves RECORDING to RECORD_PAUSE, the
     * recorder's finish callback moves it on to PAUSED, and the next tap sends.
     */
    private void toggleRecording() {
        if (recordState == RECORD_STATE_RECORD_PAUSE) {
            isRecording = false;
        } else if (recordState == RECORD_STATE_PAUSED) {
            if (recordingListener != null) {
                int seconds = (int) Math.floor(recordedSeconds);
                recordingListener.onRecorded(recordedFile, seconds);
            }
            recordState = RECORD_STATE_IDEL;
            updateStateView(recordState);
        } else {
            if (!isRecording) {
                isRecording = true;
                // A new take starts the count at one tick and clears the previous paused file so a
                // later send cannot reuse it.
                recordedSeconds = TIME_INTERVAL / 1000f;
                recordedFile = null;
                recordState = RECORD_STATE_RECORDING;
                updateStateView(recordState);
                prepareRecordFile();
                // Disposing any earlier ticker keeps a single subscription adding to
                // recordedSeconds.
                if (recordDisposable != null && !recordDisposable.isDisposed()) {
                    recordDisposable.dispose();
                }
                recordDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) {
                        // Loops until a pause, cancel, reset or error clears isRecording, or the
                        // subscription is disposed; a failed or interrupted sleep is only logged
                        // and the condition is checked again.
                        while (isRecording && !emitter.isDisposed()) {
                            try {
                                Thread.sleep(TIME_INTERVAL);
                                if (recordState == RECORD_STATE_RECORDING) {
                                    emitter.onNext(1);
                                }
                            } catch (Exception e) {
                                Logger.error("DVDCourseRecordingLayout", "", e);
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer i) {
                        // Each tick adds 0.1 s, so the floor reaches 60 after about 600 ticks,
                        // roughly a minute; the state then becomes AUTO_SEND and the recorder
                        // stops, after which onRecordFinished hands the segment on and starts the
                        // next one.
                        if (recordState == RECORD_STATE_RECORDING) {
                            recordedSeconds += (TIME_INTERVAL / 1000f);
                        }
                        int seconds = (int) Math.floor(recordedSeconds);
                        if (seconds >= 60) {
                            recordState = RECORD_STATE_AUTO_SEND;
                            updateStateView(recordState);
                            recorder.stop();
                        }
                        if (timeText != null && recordState == RECORD_STATE_RECORDING) {
                            timeText.setText(seconds + "s");
                        }
                        if (titleText != null && recordState == RECORD_STATE_RECORDING) {
                            // Counts down over the last seconds: at 57 s the title shows 3
                            // followed by the auto-send text in its own color, while up to 55 s it
                            // keeps the default title.
                            if (seconds > 55) {
                                titleText.setText((60 - seconds) + ResourceUtils.getString(R.string.course_recording_auto_send_title));
                                titleText.setTextColor(ResourceUtils.getColor(R.color.course_auto_send_title_color));
                            } else {
                                titleText.setText(ResourceUtils.getString(R.string.course_recording_default_title));
                                titleText.setTextColor(ResourceUtils.getColor(R.color.course_recording_default_title_color));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A ticker error ends the take and returns to IDLE without stopping the
                        // recorder.
                        Logger.error("DVDCourseRecordingLayout", "", throwable);
                        isRecording = false;
                        recordState = RECORD_STATE_IDEL;
                        updateStateView(recordState);
                        ToastUtils.showLong("录音失败，请稍后重新录制");
                    }
                });
            } else {
                isRecording = false;
                recordState = RECORD_STATE_RECORD_PAUSE;
                updateStateView(recordState);
                recorder.stop();
            }
        }
    }

    private void initViews() {
        recordAnimation = AnimationUtils.loadAnimation(context, R.anim.course_live_recording);
        // Registers this view for the recorder's finish and error callbacks; the replacement
        // recorder made in onError is registered again there.
        recorder.setListener(this);
        cancelLayout = findViewById(R.id.bl_course_input_recording_cancel);
        cancelLayout.setOnClickListener(this);
        recordButton = findViewById(R.id.iv_course_input_recording);
        recordButton.setOnClickListener(this);
        timeText = findViewById(R.id.tv_course_recording_time);
        autoSendIcon = findViewById(R.id.iv_course_recording_auto_send);
        tipText = findViewById(R.id.tv_course_recording_tip);
        titleText = findViewById(R.id.tv_course_recording_title);
    }

    /**
     * A new file is created on each call, so every take and every 60-second segment is written to
     * its own file.
     */
    private void prepareRecordFile() {
        File file = VoiceFileFactory.createVoiceFile(context);
        recorder.startRecording(file);
    }

    @Override
    public void onRecordFinished(final File file) {
        // Posting through a child view runs the state handling on the main thread, the same thread
        // as the tick consumer and the click handling.
        autoSendIcon.post(new Runnable() {
            @Override
            public void run() {
                // 录制完成后重置重试次数
                retryCount = 3;
                // In AUTO_SEND the segment goes to the listener and recording continues at once
                // into a new file; the ticker loop never ended because isRecording stayed true, so
                // switching back to RECORDING resumes the count. In IDLE, for example after cancel
                // or reset, the file is ignored.
                if (recordState == RECORD_STATE_AUTO_SEND) {
                    if (recordingListener != null) {
                        int seconds = (int) Math.floor(recordedSeconds);
                        recordingListener.onRecorded(file, seconds);
                    }
                    recordedSeconds = TIME_INTERVAL / 1000f;
                    recordState = RECORD_STATE_RECORDING;
                    autoSendIcon.setVisibility(GONE);
                    prepareRecordFile();
                } else if (recordState == RECORD_STATE_RECORD_PAUSE) {
                    recordState = RECORD_STATE_PAUSED;
                    recordedFile = file;
                    updateStateView(recordState);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_course_input_recording:
                // Posted on every tap of the record button, before the permission result and
                // whatever it is.
                EventBus.getDefault().post(new CourseVoicePlayEvent());
                PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
                builder.addPermission(Manifest.permission.RECORD_AUDIO);
                PermissionRequest request = builder.build();
                // The dialog texts are registered for this request before it is made.
                PermissionDialogConfig.register(request, "授权麦克风权限？", "为了方便您能通过语音发表评论，请您允许授权", "取消");
                PermissionManager.with(CommonApplication.getApp().getApplicationContext()).request(request, new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions) {
                        // 拒绝权限
                        ToastUtils.showLongResource(R.string.audio_permission_tip);
                    }

                    @Override
                    public void onGranted() {
                        // 接受权限
                        toggleRecording();
                    }
                });
                break;
            case R.id.bl_course_input_recording_cancel:
                // Cancel drops the take: clearing isRecording ends the ticker loop and the
                // listener hears only that the panel closed, with no file reported.
                recorder.release();
                timeText.setText("0s");
                isRecording = false;
                if (recordingListener != null) {
                    recordingListener.onRecordingClose();
                }
                recordState = RECORD_STATE_IDEL;
                updateStateView(recordState);
                break;
        }
    }

    @Override
    public void onError(Throwable t) {
        // Every error first resets to IDLE so that toggleRecording starts a fresh take; at most
        // three automatic restarts happen before the counter runs out, and each finished take sets
        // it back to three.
        isRecording = false;
        recordState = RECORD_STATE_IDEL;
        updateStateView(recordState);
        if (retryCount > 0) {
            toggleRecording();
            retryCount--;
        } else {
            ToastUtils.showLong("录音失败，请稍后重新录制" + t.getMessage());
            // After the last retry the recorder is discarded and replaced, with this view set as
            // its listener again, so the next tap starts on a new manager.
            recorder.discard();
            recorder = null;
            recorder = new VoiceRecordManager();
            recorder.setListener(this);
        }
    }

    /**
     * Stops a take from outside without sending it: the state is already IDLE when the recorder
     * stops, so a file reported afterwards through onRecordFinished matches neither branch and is
     * dropped.
     */
    public void resetRecording() {
        isRecording = false;
        recordState = RECORD_STATE_IDEL;
        updateStateView(recordState);
        recorder.stop();
    }

    public void setOnRecordingListener(RecordingListener listener) {
        this.recordingListener = listener;
    }

    /**
     * Discards the recorder and disposes the ticker; isRecording and recordState are left
     * unchanged.
     */
    public void release() {
        recorder.discard();
        if (recordDisposable != null && !recordDisposable.isDisposed()) {
            recordDisposable.dispose();
        }
    }

    /**
     * onRecorded gets a file with its whole seconds, from a send tap in PAUSED or from each
     * 60-second auto-send; onRecordingClose is called only from the cancel area.
     */
    public interface RecordingListener {
        void onRecordingClose();

        void onRecorded(File file, int duration);
    }
}
