/*
 * Toggles voice playback through the shared DVDCourseMediaPlayerManage instance. Choosing the
 * voice that is already playing stops it and turns continue-play off. Choosing any other voice
 * stops the current one, turns continue-play on and passes the message, adapter and queue to
 * playMedia.
 */
package com.pririfen.seller.course.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pririfen.seller.course.adapter.DVDCourseMessageAdapter;
import com.pririfen.seller.course.bean.message.DVDCoursePlayVoiceMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;

import java.util.concurrent.LinkedBlockingQueue;

public class DVDCourseContinuePlayVoiceManage {

    private DVDCourseMediaPlayerManage playerManage;

    public void playVoice(Context mContext, DVDCoursePlayVoiceMessage message, DVDCourseMessageAdapter adapter, LinkedBlockingQueue<DVDCoursePlayVoiceMessage> dvdCoursePlayVoiceMessages) {
        DVDCourseVoiceMessage dvdCourseVoiceMessage = null;
        playerManage = DVDCourseMediaPlayerManage.getDVDCourseMediaPlayerManage();
        if (message != null) {
            dvdCourseVoiceMessage = message.getDvdCourseVoiceMessage();
        }
        Uri uri = null;
        if (dvdCourseVoiceMessage != null) {
            uri = dvdCourseVoiceMessage.getUri();
        }
        // A null message or voice message leaves uri null, so the stop checks are skipped and the
        // message still goes to playMedia.
        if (playerManage.isPlaying && uri != null) {
            // the voice that is already playing was chosen again: stop it and don't continue
            if (!TextUtils.isEmpty(playerManage.playingPath) && playerManage.playingPath.equals(uri.toString())) {
                playerManage.protectStop();
                playerManage.isContinuePlay = false;
                return;
            }
            playerManage.protectStop();
        }
        playerManage.isContinuePlay = true;
        playerManage.playMedia(mContext, message, adapter, dvdCoursePlayVoiceMessages);
    }
}
