/*
 * A voice recorder widget whose record button cycles through three states: tap once to start, tap
 * again to pause, tap a third time to send. A background tick thread wakes every second, advances
 * a RecordTimer and posts messages to a Handler, which refreshes the view on the thread the
 * handler was created on. When a clip reaches the 60 s limit, the handler sends it and starts a
 * new clip 100 ms later. The listener receives the finished file and its length in seconds, or a
 * close event when the user cancels.
 */
package com.pririfen.seller.im.group.layout;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.im.base.tools.IMAudioRecorder;
import com.pririfen.seller.course.util.VoiceFileFactory;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.permission.PermissionDialogConfig;

import java.io.File;
import java.util.List;

public class GroupChatRecorderLayout extends FrameLayout implements View.OnClickListener {

    private static final String LOG_TAG = "GroupChatRecorderLayout";

    /**
     * 录音开始，初始状态
     */
    private static final int RECORD_START = 1;
    /**
     * 录音中状态
     */
    private static final int RECORDING = 2;
    /**
     * 暂停录音状态
     */
    private static final int RECORD_PAUSE = 3;
    private TextView tipText;
    private TextView timeText;
    private TextView titleText;
    private ImageView recordButton;
    private ImageView autoSendIcon;

    /**
     * Current stage of the tap cycle; reads and writes from the tick thread happen while holding
     * this layout's lock.
     */
    private int state = RECORD_START;
    private IMAudioRecorder audioRecorder;
    private RecordTimer timer = new RecordTimer();
    private RecordTickTask recordTask;
    private Animation recordingAnimation;

    private File recordFile;
    private RecordingListener recordingListener;

    public GroupChatRecorderLayout(Context context) {
        this(context, null);
    }

    public GroupChatRecorderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupChatRecorderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The root is inflated without a parent and attached through addView; onClick acts only on
        // the cancel and record ids.
        View view = LayoutInflater.from(context).inflate(R.layout.view_course_recording, null);
        view.setOnClickListener(this);
        addView(view);
        initViews();
    }

    /**
     * 更新 view
     */
    private void updateView() {
        switch (state) {
            case RECORD_START:
                autoSendIcon.setVisibility(GONE);
                autoSendIcon.clearAnimation();
                tipText.setText("点击录音");
                timeText.setText(" 0s");
                titleText.setText(R.string.course_recording_default_title);
                titleText.setTextColor(ResourceUtils.getColor(R.color.course_recording_default_title_color));
                recordButton.setBackgroundResource(R.drawable.img_course_recording);
                break;
            case RECORDING:
                // startTime equals endTime only right after timer.start, before the first tick, so
                // this block sets the recording look once per clip.
                if (timer.isPaused()) {
                    tipText.setText("录音中，点击暂停");
                    autoSendIcon.setVisibility(View.VISIBLE);
                    autoSendIcon.clearAnimation();
                    autoSendIcon.startAnimation(recordingAnimation);
                    recordButton.setBackgroundResource(R.drawable.img_course_recording_paused);
                }
                int elapsedSeconds = timer.getElapsedSeconds();
                String time = elapsedSeconds + "s";
                // Pads single-digit counts with a leading space, e.g. 7 becomes " 7s" while 12
                // stays "12s", so the width stays steady.
                if (elapsedSeconds < 10) {
                    time = " " + time;
                }
                timeText.setText(time);
                // From 55 s elapsed the title counts down toward auto-send; at 57 s the countdown
                // is (60000 - 57000) / 1000 = 3.
                if (timer.isNearLimit()) {
                    int remainingSeconds = timer.getRemainingSeconds();
                    String content = remainingSeconds + ResourceUtils.getString(R.string.course_recording_auto_send_title);
                    titleText.setText(content);
                    titleText.setTextColor(ResourceUtils.getColor(R.color.course_auto_send_title_color));
                } else {
                    titleText.setText(R.string.course_recording_default_title);
                    titleText.setTextColor(ResourceUtils.getColor(R.color.course_recording_default_title_color));
                }
                break;
            case RECORD_PAUSE:
                autoSendIcon.setVisibility(GONE);
                autoSendIcon.clearAnimation();
                tipText.setText("已暂停");
                recordButton.setBackgroundResource(R.drawable.img_course_record_send);
                break;
        }
    }

    private void initViews() {
        recordingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.course_live_recording);
        audioRecorder = new IMAudioRecorder();
        BnRoundLayout cancel = findViewById(R.id.bl_course_input_recording_cancel);
        cancel.setOnClickListener(this);
        recordButton = findViewById(R.id.iv_course_input_recording);
        recordButton.setOnClickListener(this);
        timeText = findViewById(R.id.tv_course_recording_time);
        autoSendIcon = findViewById(R.id.iv_course_recording_auto_send);
        tipText = findViewById(R.id.tv_course_recording_tip);
        titleText = findViewById(R.id.tv_course_recording_title);
    }

    /**
     * 暂停录音
     */
    private void pauseRecording() {
        // Stops both the recorder and the tick task, and drops any pending auto-send or restart,
        // so a clip near its limit is not sent behind the user's back. The next tap sends the
        // clip.
        stopRecording();
        handler.removeMessages(WHAT_RECORD_COMPLETE);
        handler.removeMessages(WHAT_FOR_NEXT);
        state = RECORD_PAUSE;
        updateView();
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // The timer starts only after the file and recorder are ready; on failure the state stays
        // unchanged and only a toast appears.
        if (prepareRecordFile()) {
            timer.start();
            state = RECORDING;
            updateView();
            recordTask = new RecordTickTask();
            // A new thread and task are made for each clip; stopRecording flags only the task
            // started most recently.
            Thread thread = new Thread(recordTask);
            thread.start();
        } else {
            ToastUtils.showLongResource(R.string.dvd_group_chat_audio_recorder_failure_open);
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        if (audioRecorder != null) {
            audioRecorder.stop();
        }
        if (recordTask != null) {
            // The stop flag is set under the same lock the tick loop holds, so a tick that has
            // already started finishes before the flag change takes effect.
            synchronized (this) {
                recordTask.stopped = true;
            }
        }
    }

    /**
     * 取消录音
     */
    private void cancelRecording() {
        if (state == RECORDING) {
            stopRecording();
        }
        // Removing queued messages keeps an expiry that was already posted from sending or
        // restarting after a cancel.
        handler.removeMessages(WHAT_RECORD_COMPLETE);
        handler.removeMessages(WHAT_FOR_NEXT);
        // After a send the state is back at RECORD_START, so cancelling then does not delete a
        // file that has already been handed to the listener.
        if (state != RECORD_START && recordFile != null) {
            try {
                boolean isDeleted = recordFile.delete();
                if (DVDDebugToggle.DEBUGD) {
                    Log.i(LOG_TAG, "tryToCancelRecording: delete=" + isDeleted + " \nfile="+ recordFile.getAbsolutePath());
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "tryToCancelRecording: ", e);
            }
        }
        state = RECORD_START;
        updateView();
    }

    /**
     * Creates a new voice file and starts the recorder writing into it; returns false when no file
     * could be created.
     */
    private boolean prepareRecordFile() {
        recordFile = VoiceFileFactory.createVoiceFile(getContext());
        if (recordFile != null && audioRecorder != null) {
            audioRecorder.start(recordFile);
            return true;
        }
        return false;
    }

    /**
     * For callers outside the widget: drops any clip in progress or paused, deleting its file.
     */
    public void cancelIfRecording() {
        if (state != RECORD_START) {
            cancelRecording();
        }
    }

    /**
     * 发送录音
     */
    private void sendRecord() {
        // A paused clip was already stopped by pauseRecording, so the recorder is stopped only
        // when it is still running.
        if (state == RECORDING) {
            stopRecording();
        }
        if (recordingListener != null) {
            // The duration comes from the last tick, so it is whole seconds rounded down, e.g. a
            // 59.8 s clip reports 59.
            recordingListener.onRecordSend(recordFile, timer.getElapsedSeconds());
        }
        if (DVDDebugToggle.DEBUGD) {
            Log.i(LOG_TAG, "tryToSendRecord: " +
                    "filePath=" + recordFile.toString() + " length=" + recordFile.length() + " duration=" + timer.getElapsedMillis());
        }
        state = RECORD_START;
        updateView();
    }

    /**
     * Tracks elapsed time as the gap between start and the last tick, not the current clock, so
     * values change only once per second. Limits are 60 s in total and a 5 s warning window before
     * that.
     */
    private static class RecordTimer {
        long maxDurationMillis = 60 * 1000L;
        int warningThreshold = 5000; // 5s
        long startTime;
        long endTime;

        private void start() {
            startTime = endTime = System.currentTimeMillis();
        }

        private void tick() {
            endTime = System.currentTimeMillis();
        }

        public int getRemainingSeconds() {
            return (int) ((maxDurationMillis - timeElapsedMillis()) / 1000L);
        }

        public int getElapsedMillis() {
            return (int) (endTime - startTime);
        }

        public int getElapsedSeconds() {
            return (int) (timeElapsedMillis() / 1000L);
        }

        public int getWarningThreshold() {
            return warningThreshold;
        }

        private long timeElapsedMillis() {
            return endTime - startTime;
        }

        /**
         * True only between start and the first tick; the name does not reflect the pause state of
         * the widget.
         */
        public boolean isPaused() {
            return startTime == endTime;
        }

        /**
         * True from 55 000 ms elapsed, that is, 60 000 minus the 5 000 ms threshold.
         */
        public boolean isNearLimit() {
            return timeElapsedMillis() >= (maxDurationMillis - getWarningThreshold());
        }

        public boolean isExpired() {
            return timeElapsedMillis() >= maxDurationMillis;
        }
    }

    /**
     * Background loop that sleeps one second, then, under the layout's lock, ticks the timer and
     * posts messages until it is stopped or the clip expires.
     */
    private class RecordTickTask implements Runnable {
        private volatile boolean stopped;

        @Override
        public void run() {
            while (!stopped) {
                try {
                    Thread.sleep(1000L);
                    synchronized (GroupChatRecorderLayout.this) {
                        // Rechecks the flag and the state after the sleep, because a pause or
                        // cancel may have arrived during that second.
                        if (!stopped && state == RECORDING) {
                            timer.tick();
                            handler.sendEmptyMessage(WHAT_TIME_TICK);
                            // At the limit it posts a send now and a fresh start 100 ms later,
                            // then ends itself so only the new clip's task keeps ticking.
                            if (timer.isExpired()) {
                                /*到达时长上限：先发送当前录音，稍后开始下一段录音*/
                                handler.sendEmptyMessage(WHAT_RECORD_COMPLETE);
                                handler.sendEmptyMessageDelayed(WHAT_FOR_NEXT, 100L);
                                stopped = true;
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static final int WHAT_TIME_TICK = 100;
    private static final int WHAT_RECORD_COMPLETE = 101;
    private static final int WHAT_FOR_NEXT = 102;
    /**
     * Created with no Looper, so it delivers messages on the thread that built this view; the UI
     * work in the cases depends on that being the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case WHAT_TIME_TICK:
                    if (DVDDebugToggle.DEBUGD) {
                        Log.i(LOG_TAG, "handleMessage: WHAT_TIME_TICK");
                    }
                    updateView();
                    break;
                case WHAT_RECORD_COMPLETE:
                    if (DVDDebugToggle.DEBUGD) {
                        Log.i(LOG_TAG, "handleMessage: WHAT_RECORD_COMPLETE");
                    }
                    sendRecord();
                    break;
                case WHAT_FOR_NEXT:
                    if (DVDDebugToggle.DEBUGD) {
                        Log.i(LOG_TAG, "handleMessage: WHAT_FOR_NEXT");
                    }
                    startRecording();
                    break;
            }
        }
    };

    public boolean handleBackPress() {
        // 如果正在录音，那么只有暂停
        if (state == RECORDING) {
            pauseRecording();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bl_course_input_recording_cancel:
                cancelRecording();
                if (recordingListener != null) {
                    recordingListener.onRecordingClose();
                }
                break;
            case R.id.iv_course_input_recording:
                /* 权限 */
                PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
                builder.setPermissions(Manifest.permission.RECORD_AUDIO);
                final PermissionRequest request = builder.build();
                PermissionDialogConfig.register(request, "授权麦克风权限？",
                        "为了方便您能通过语音发表聊天内容，请您允许授权",
                        "取消");
                PermissionManager
                        .getInstance(CommonApplication.getApp().getApplicationContext())
                        .request(request, new PermissionCallback() {

                            @Override
                            public void onGranted() {
                                // The step taken depends on the state at the moment permission is
                                // granted, not at the moment of the tap.
                                switch (state) {
                                    case RECORD_START:
                                        startRecording();
                                        break;
                                    case RECORDING:
                                        pauseRecording();
                                        break;
                                    case RECORD_PAUSE:
                                        sendRecord();
                                        break;
                                }
                            }

                            @Override
                            public void onDenied(List<String> list) {
                                ToastUtils.showLongResource(R.string.audio_permission_tip);
                            }
                        });
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DVDDebugToggle.DEBUGD) {
            Log.i(LOG_TAG, "onAttachedToWindow: ");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (DVDDebugToggle.DEBUGD) {
            Log.i(LOG_TAG, "onDetachedFromWindow: ");
        }
    }

    /**
     * onRecordSend receives the clip file and its length in whole seconds; onRecordingClose fires
     * after a cancel tap, once the clip has been discarded.
     */
    public interface RecordingListener {
        void onRecordingClose();
        void onRecordSend(File file, int time);
    }

    public void setOnRecordingListener(RecordingListener listener) {
        this.recordingListener = listener;
    }
}
