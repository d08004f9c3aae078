/*
 * Connects H5 voice recording to a native dialog. startRecord shows a RecordVoiceDialog set up
 * from the params JSON and sends the uploaded file URL back to the page. stopRecord asks that same
 * dialog to stop. The dialog is kept in a field, so stopRecord only has something to stop after
 * startRecord has run.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.view.Gravity;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class DVDRecordCommand extends DVDCommand {

    /**
     * Replaced on every startRecord and never cleared in this class, so it always refers to the
     * most recent dialog.
     */
    private RecordVoiceDialog recordDialog;


    /**
     * 开始录制
     */
    public void startRecord() {

        String dir = null;
        String max = null;
        String limit = null;
        String sendTitle = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            limit = jsonObject.optString("limit");
            max = jsonObject.optString("max");
            dir = jsonObject.optString("dir");
            sendTitle = jsonObject.optString("sendTitle");
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            // limit, max, dir and sendTitle are passed on as raw strings. Any key missing from
            // params arrives as an empty string.
            recordDialog = new RecordVoiceDialog(activity,limit,max,dir,sendTitle, new RecordVoiceDialog.onRecordVoiceListener() {
                @Override
                public void onUploaded(String fileurl) {
                    // Sends {"code":"1","json_data":{"fileUrl":<url>}} to the page; note that code
                    // is a string here.
                    JSONObject callback = new JSONObject();
                    try {
                        callback.put("code", String.valueOf(1));
                        JSONObject jsonFileUrl = new JSONObject();
                        jsonFileUrl.put("fileUrl", fileurl);
                        callback.put("json_data",jsonFileUrl);
                        callH5WithResult(callback.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void cancel() {

                }
            });
            recordDialog.show();
            recordDialog.setCanceledOnTouchOutside(false);
            recordDialog.getWindow().setGravity(Gravity.BOTTOM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束录制
     */
    public void stopRecord(){
        if(recordDialog!=null){
            // Code 1 is reported before the dialog is told to stop. If startRecord never ran, the
            // page gets code 0 instead.
            callH5WithCode(1);
            recordDialog.stopRecord();
        }else{
            callH5WithCode(0);
        }
    }
}
