/*
 * A recording panel that drives a VoiceRecordManager through an integer state. The states are 1
 * idle, 2 recording, 3 stopped and waiting for upload, and 4 stopped automatically at the time
 * limit. Clicks and the permission callback change the state, and updateUiState redraws the panel
 * to match. While recording, a background thread advances elapsedSeconds and posts a tick to
 * uiHandler each whole second; the handler updates the counter and title and stops at maxSeconds.
 * The file and its whole-second duration go to OnRecordingListener, which is also told when the
 * panel is closed.
 */
package com.pririfen.seller.command;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.permission.PermissionDialogConfig;
import com.pririfen.seller.course.util.VoiceFileFactory;
import com.pririfen.seller.course.voice.VoiceRecordManager;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;

import java.io.File;
import java.util.List;

public class DVDRecordingLayout extends FrameLayout implements View.OnClickListener {
    private TextView tipText;
    private BnRoundLayout cancelButton;
    private ImageView recordButton;
    private TextView timeText;
    private ImageView autoSendIcon;
    private Animation pulseAnimation;

    /**
     * Created once in initViews and reused for every session. prepare, warmUp and release are all
     * called on this one instance.
     */
    private VoiceRecordManager recorder;
    /**
     * Null until the first start. While it is non-null, a later start calls warmUp instead of
     * creating a new file. Only a confirmed cancel sets it back to null.
     */
    private File audioFile;

    /**
     * Shared with the timer thread. Clearing it ends that thread's loop after at most one more 100
     * ms sleep.
     */
    private volatile boolean recording = false;
    /**
     * Written only by the timer thread and read on the UI thread. Nothing in this class resets it,
     * so a restarted session keeps counting from the earlier total.
     */
    private volatile float elapsedSeconds;
    private Context context;
    /**
     * The timer adds time only while this is 2, so states 1 and 3 freeze elapsedSeconds.
     */
    private volatile int state = 1;
    /**
     * Limit in whole seconds: 60 unless setMaxDuration replaces it.
     */
    private int maxSeconds = 60;
    private OnRecordingListener listener;
    private TextView titleText;

    /**
     * Runs on a new Thread started for each recording start. A message goes to uiHandler only when
     * floor(elapsedSeconds) rises, so the UI updates about once a second rather than every 100 ms.
     * For example, crossing from just under 1 to 1 or more posts one message, and the next nine
     * steps post none.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            while (recording) {
                try {
                    Thread.sleep(100);
                    if (state == 2) {
                        int beforeSecond = (int) Math.floor(elapsedSeconds);
                        elapsedSeconds += 0.1f;
                        int secondNow = (int) Math.floor(elapsedSeconds);
                        if (secondNow > beforeSecond) {
                            uiHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps going for as long as recording
                    // stays true.
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view. The view
     * must therefore be constructed on the UI thread for handleMessage to update views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int durationInt = (int) Math.floor(elapsedSeconds);
            // At the limit the recorder is released and state 4 hands the file to the listener.
            // The recording flag is cleared, so the timer thread ends its loop.
            if(durationInt >= maxSeconds){
                stopRecorderSession();
                recording = false;
                state = 4;
                updateUiState(state);
            }
            //timeText
            if (timeText != null && state == 2) {
                String newTime = durationInt + "s";
                timeText.setText(newTime + '/' + maxSeconds);
            }
            //title & title text color
            if (titleText != null && state == 2) {
                // The title counts down during the last five seconds. With maxSeconds 60,
                // durations 56 to 59 show 4 down to 1, each followed by the auto-send text. At 55
                // the default title still shows, because the test is strictly greater.
                if (durationInt > maxSeconds - 5) {
                    String newTitle = maxSeconds - durationInt + ResourceUtils.getString(R.string.course_recording_auto_send_title);
                    titleText.setText(newTitle);
                    titleText.setTextColor(ResourceUtils.getColor(R.color.course_auto_send_title_color));
                } else {
                    String newTitle = ResourceUtils.getString(R.string.course_recording_default_title);
                    titleText.setText(newTitle);
                    titleText.setTextColor(ResourceUtils.getColor(R.color.course_recording_default_title_color));
                }
            }

        }
    };

    /**
     * Each constructor inflates view_voice_recording into this layout before calling initViews.
     * initViews finds the children with findViewById and would get null without the inflate.
     */
    public DVDRecordingLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_voice_recording, this);
        initViews();
    }

    public DVDRecordingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_voice_recording, this);
        initViews();
    }

    public DVDRecordingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_voice_recording, this);
        initViews();
    }

    /**
     * Connects every clickable child to onClick and creates the recorder and pulse animation that
     * the later states use.
     */
    private void initViews() {

        pulseAnimation = AnimationUtils.loadAnimation(context, R.anim.course_live_recording);
        recorder = new VoiceRecordManager();

        cancelButton = findViewById(R.id.bl_course_input_recording_cancel);
        cancelButton.setOnClickListener(this);

        recordButton = findViewById(R.id.iv_course_input_recording);
        recordButton.setOnClickListener(this);

        timeText = findViewById(R.id.tv_course_recording_time);
        autoSendIcon = findViewById(R.id.iv_course_recording_auto_send);
        tipText = findViewById(R.id.tv_course_recording_tip);
        titleText = findViewById(R.id.tv_course_recording_title);

        findViewById(R.id.tv_voice_cancel).setOnClickListener(this);
        findViewById(R.id.tv_voice_done).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

    }

    /**
     * The first start creates the voice file and starts recording into it. Any later start, with a
     * file already present, calls warmUp on the recorder instead.
     */
    private void startOrResumeRecorder() {
        if (audioFile == null) {
            audioFile = VoiceFileFactory.createVoiceFile(context);
            if (recorder != null) {
                recorder.startRecording(audioFile);
            }
        } else {
            if (recorder != null) {
                recorder.warmUp();
            }
        }
    }

    /**
     * stopRecorderSession and stopRecorder both just release the recorder, and skip it when it is
     * null.
     */
    private void stopRecorderSession() {
        if (recorder != null)
            recorder.release();
    }

    private void stopRecorder() {
        if (recorder != null)
            recorder.release();
    }

    /**
     * Handles the main button, checking in this order. In state 3 it passes the file and floored
     * duration to the listener and returns to idle. When not recording, it starts. Otherwise it
     * stops into state 3. The state 3 test must come first, because recording is also false there
     * and the start branch would otherwise catch it and record again.
     */
    private void toggleRecording() {
        if (state == 3) {
            //press upload button, upload file, go back
            recording = false;
            state = 1;

            if(listener!=null){
                int durationInt = (int) Math.floor(elapsedSeconds);
                listener.onRecordingFinished(audioFile, durationInt);
            }
            updateUiState(state);
        } else if (!recording) {
            //press record button
            recording = true;
            state = 2;
            updateUiState(state);
            startOrResumeRecorder();
            // recording must already be true here, or the new thread's while loop would exit at
            // once without counting.
            new Thread(timerTask).start();
        } else {
            //press pause button
            toStopRecording();
        }
    }

    /**
     * 设置限制录制时间
     * @param time
     * @param limit
     */
    public void setMaxDuration(String time, String limit) {
        // limit must be a decimal integer string, or parseInt throws NumberFormatException. The
        // counter then resets to a form like "0s/30".
        maxSeconds = Integer.parseInt(limit);
        timeText.setText("0s" + '/' + limit);
    }

    /**
     * onRecordingFinished can receive a null file if done is pressed before any recording started.
     * onRecordingClose follows a cancel or a confirmed close.
     */
    public interface OnRecordingListener {
        /**
         * 上传录音
         *
         * @param duration 录音时长
         */
        void onRecordingFinished(File audioFile, int duration);

        void onRecordingClose();
    }

    public void setOnRecordingListener(OnRecordingListener listener) {
        this.listener = listener;
    }

    /**
     * Calls prepare on the recorder and returns to idle without releasing it. Clearing recording
     * ends the timer thread, and because audioFile is kept, the next start resumes with warmUp.
     */
    public void toPauseRecording() {
        if (recorder != null)
            recorder.prepare();
        recording = false;
        state = 1;
        updateUiState(state);
    }

    /**
     * Releases the recorder and moves to state 3, where the next main-button press delivers the
     * file.
     */
    public void toStopRecording() {
        stopRecorderSession();
        recording = false;
        state = 3;
        updateUiState(state);
    }

    /**
     * 处理点击
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel button releases the recorder only while recording, then reports a close
            // and goes idle. audioFile is kept.
            case R.id.bl_course_input_recording_cancel://取消
                if(state==2){
                    stopRecorder();
                }
                recording = false;
                if(listener!=null){
                    listener.onRecordingClose();
                }
                state = 1;
                updateUiState(state);
                break;
            case R.id.iv_close:
            case R.id.tv_voice_cancel:
                //取消
                ContentDialogParams params = new ContentDialogParams();
                params.setContent("取消当前语音录制");
                params.setLeftText("取消");
                params.setRightText("确定");
                new ConfirmDialog(getContext(), params) {
                    @Override
                    public void cancelClickCallBack() {
                        dismiss();
                    }

                    @Override
                    public void okClickCallBack() {
                        dismiss();
                        stopRecorderSession();
                        if (audioFile != null) {
                            FileUtilsKt.deleteRecursively(audioFile);
                        }
                        recording = false;
                        state = 1;
                        audioFile = null;
                        updateUiState(state);
                        if(listener!=null){
                            listener.onRecordingClose();
                        }
                    }
                }.show();

                break;
            case R.id.iv_course_input_recording://开始或者暂停 录音
                // Only an Activity context can run the permission request, so with any other
                // context the button does nothing. toggleRecording runs only after RECORD_AUDIO is
                // granted; a denial is ignored.
                if (context instanceof Activity) {
                    PermissionRequest.PermissionRequestBuilder permissionRequestBuilder = new PermissionRequest.PermissionRequestBuilder();
                    permissionRequestBuilder.setPermissions(Manifest.permission.RECORD_AUDIO);
                    permissionRequestBuilder.setConfirmText("好的");
                    PermissionRequest permissionRequest = permissionRequestBuilder.build();
                    PermissionDialogConfig.register(permissionRequest, "授权麦克风权限？", "为了方便您能通过语音发表评论，请您允许授权", "取消");
                    PermissionManager.getInstance(context)
                            .request(permissionRequest, new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    toggleRecording();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {

                                }
                            });
                }
                break;
            // Done works from any state. It releases the recorder and reports the current file
            // with the duration floored; for example, 12.4 s elapsed is reported as 12.
            case R.id.tv_voice_done:
                //完成
                stopRecorderSession();
                recording = false;
                state = 1;
                updateUiState(state);
                if(listener!=null){
                    int durationInt = (int) Math.floor(elapsedSeconds);
                    listener.onRecordingFinished(audioFile,durationInt);
                }

                break;
        }
    }

    /**
     * 更新UI
     * @param state 1,2,3,4
     */
    private void updateUiState(int state) {
        // Only changes views, except in state 4, which leaves the views as they were and just
        // delivers the file to the listener.
        switch (state) {
            case 1:
                //初始状态
                autoSendIcon.setVisibility(GONE);
                autoSendIcon.clearAnimation();
                tipText.setText("开始录音");
                recordButton.setBackgroundResource(R.drawable.img_course_recording);
                break;
            case 2:
                //录制中
                tipText.setText("录音中，点击完成");
                autoSendIcon.setVisibility(VISIBLE);
                autoSendIcon.clearAnimation();
                autoSendIcon.startAnimation(pulseAnimation);
                recordButton.setBackgroundResource(R.drawable.img_course_recording_paused);
                break;
            case 3:
                //录制中完成
                autoSendIcon.setVisibility(GONE);
                autoSendIcon.clearAnimation();
                // The tip changes to 已完成 only while it still shows the recording text; any other
                // tip is left unchanged.
                if(tipText.getText().toString().equals("录音中，点击完成")){
                    tipText.setText("已完成");
                }
                recordButton.setBackgroundResource(R.drawable.icon_upload);
                break;
            case 4://自动完成
                if (listener != null) {
                    //时长
                    int durationInt = (int) Math.floor(elapsedSeconds);
                    listener.onRecordingFinished(audioFile, durationInt);
                }
                break;
        }

    }

}
