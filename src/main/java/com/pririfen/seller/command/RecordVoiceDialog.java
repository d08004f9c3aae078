/*
 * Dialog that hosts a DVDRecordingLayout and uploads each finished recording through OssManager,
 * passing the resulting URL to onRecordVoiceListener. A blocking LoadingDialog is shown on the top
 * activity while each upload runs. uploadedCount counts successes, and the dialog closes itself
 * once it equals maxUploadCount. Because dismiss is overridden, every way of closing also tells
 * the layout to stop recording.
 */
package com.pririfen.seller.command;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.im.base.manager.OssManager;
import com.pririfen.seller.ui.dialog.BaseDialog;
import com.pririfen.seller.ui.view.LoadingDialog;

import java.io.File;

/**
 * 录音
 */

public class RecordVoiceDialog extends BaseDialog implements DVDRecordingLayout.OnRecordingListener {

    private DVDRecordingLayout recordingLayout;
    /**
     * Stays 1 unless the constructor parses upLoadCount; a non-numeric value makes the constructor
     * throw NumberFormatException.
     */
    private int maxUploadCount = 1;//最大记录录音份数


    private int uploadedCount = 0;//已上传份数


    private onRecordVoiceListener voiceListener;


    public RecordVoiceDialog(Context context, String upLoadCount, String second, String voiceInfo, String info, onRecordVoiceListener voiceListener) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.record_voice_layout, null, false);

        if (!TextUtils.isEmpty(upLoadCount)) {
            maxUploadCount = Integer.parseInt(upLoadCount);
        }

        recordingLayout = view.findViewById(R.id.rl_dialog_input_recording);
        // The count and seconds are handed over as raw strings for the layout to interpret.
        recordingLayout.setMaxDuration(upLoadCount, second);
        recordingLayout.setOnRecordingListener(this);


        this.voiceListener = voiceListener;

        setFullS();
        setContentView(view);


    }


    @Override
    public void onRecordingFinished(File file, int audioLength) {
        // A null file means nothing was recorded, so no upload starts.
        if (file == null) {
            ToastUtils.showShort("请先录音");
            return;
        }


        LoadingDialog loadingDialog = new LoadingDialog(ActivityTracker.getInstance().getTopActivity());
        loadingDialog.show();
        String audioPath = file.getPath();

        OssManager.getInstance().uploadAudioFile(audioPath, new OssManager.UploadCallback() {
            @Override
            public void onProgress(PutObjectRequest request, long progress, long total) {

            }

            @Override
            public void onSuccess(String url, String fileLength) {

                // Counts only successful uploads; failures leave the count unchanged, so the user
                // can record again.
                uploadedCount++;
                loadingDialog.dismiss();

                if (voiceListener != null) {

                    voiceListener.onUploaded(url);
                }

                // With a maximum of 3, the third success closes the dialog. A maximum of 0 or less
                // never matches, so the dialog stays open.
                if (uploadedCount == maxUploadCount) {

                    loadingDialog.dismiss();

                    ToastUtils.showShort("上传成功");

                    dismiss();
                }

            }

            @Override
            public void onFailure() {
                // On failure the listener's cancel is called, but the dialog stays open.
                if (voiceListener != null) {
                    voiceListener.cancel();
                }

                loadingDialog.dismiss();
                ToastUtils.showShort("上传失败,请重新录音");
            }
        });


    }

    public void stopRecord() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (recordingLayout != null) {
            // Stopping the recorder here covers every close path: stopRecord, onRecordingClose and
            // a completed upload count.
            recordingLayout.toStopRecording();
        }

    }

    @Override
    public void onRecordingClose() {
        // The close button dismisses first and then reports cancel to the listener.
        dismiss();

        if (voiceListener != null) {
            voiceListener.cancel();
        }

    }


    /**
     * onUploaded fires once per successful upload with its URL; cancel fires on an upload failure
     * or when recording is closed.
     */
    public interface onRecordVoiceListener {

        void cancel();

        void onUploaded(String url);

    }

}
