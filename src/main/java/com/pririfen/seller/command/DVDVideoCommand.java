/*
 * Opens the video player for an H5 request or retargets one that is already showing. The three
 * arguments stay strings throughout. If the top activity is the player, they are posted as a
 * VideoChangeEvent on EventBus for the open screen to pick up. Otherwise they become extras of a
 * new VideoActivity launch. A successful request sends no reply; only a JSON failure answers code
 * 0.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.content.Intent;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.bean.VideoChangeEvent;
import com.pririfen.seller.ui.activity.VideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DVDVideoCommand extends DVDCommand {
    // 跳转到视频页
    public void showVideoContent() {
        try {
            JSONObject json = new JSONObject(params);
            // All three keys are required, since getString throws a JSONException that answers
            // code 0.
            String itemList = json.getString("itemList");
            //startIndex：从列表中第几项开始播放；startTime：第startIndex项的开始播放时间
            String startIndex = json.getString("startIndex");
            String startTime = json.getString("startTime");

            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            // instanceof is false for a null top activity as well, so that case takes the launch
            // branch.
            if(topActivity instanceof VideoActivity){
                // 更新播放器的列表和seekto的时间
                VideoChangeEvent onEvent = new VideoChangeEvent();
                onEvent.setItemList(itemList);
                onEvent.setStartIndex(startIndex);
                onEvent.setStartTime(startTime);
                // The event reaches only subscribers registered at the moment it is posted.
                EventBus.getDefault().post(onEvent);


            }else{

                Intent videoIntent = new Intent(topActivity, VideoActivity.class);
                // The list travels under the literal key "video_list", while index and time use
                // VideoActivity's constants.
                videoIntent.putExtra("video_list", itemList);
                videoIntent.putExtra(VideoActivity.START_INDEX, startIndex);
                videoIntent.putExtra(VideoActivity.START_TIME, startTime);
                topActivity.startActivity(videoIntent);

            }

        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }
    }

}
