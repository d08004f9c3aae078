/*
 * Decides what a tap on a voice message does: start it, switch to it, or stop it. Playback itself
 * is left to the MediaPlayerManage singleton. isJoinCast tells that player whether to continue
 * into the following unread voice messages when a clip ends.
 */
package com.pririfen.seller.manager;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.chatRoom.ChatData;
import com.pririfen.seller.bean.chatRoom.VoicePlayerBean;
import com.pririfen.seller.ui.adapter.ChatRoomAdapter;

import io.rong.message.VoiceMessage;

import java.util.List;

/**
 * 单例模式
 * 音频播放控制
 */
public class MediaManage {
    public static MediaManage mMediaManage;
    /**
     * Read by the MediaPlayerManage completion listener to decide whether to chain the next clip.
     */
    public static boolean isJoinCast = false;

    private MediaManage() {
    }

    public static synchronized MediaManage getInstence() {
        if (mMediaManage == null) {
            mMediaManage = new MediaManage();
        }
        return mMediaManage;
    }

    public void stopMedia() {

    }

    /**
     * 播放Voice，再次点击正在播放的语音则停止
     *
     * @param context       上下文
     * @param playerBean    语音对象
     * @param rongMyAdapter 普通消息ViewHolder
     * @param voiceUrls     语音集合
     */
    public void playMedia(Context context, @Nullable VoicePlayerBean playerBean, ChatRoomAdapter.ViewHolder rongMyAdapter, List<VoicePlayerBean> voiceUrls) {
        MediaPlayerManage mediaPlayerManage = MediaPlayerManage.getInstence();
        // Stays empty if the bean holds no voice message or the message has no URI.
        String currentPath = "";
        if (playerBean != null) {
            ChatData chatData = playerBean.getChatData();
            if (chatData != null) {
                if (chatData.getMessageContent() != null) {
                    if (chatData.getMessageContent() instanceof VoiceMessage) {
                        VoiceMessage message = (VoiceMessage) chatData.getMessageContent();
                        if (message != null) {
                            Uri uri = message.getUri();
                            if (uri != null) {
                                currentPath = uri.toString();
                            }
                        }

                    }
                }
                if (mediaPlayerManage.isPlaying) {
                    // Tapping the clip that is playing (same non-empty path) stops it and turns
                    // off chaining. A tap on any other clip stops the current one and falls
                    // through to start the new one.
                    if (mediaPlayerManage.currentPath != null && !currentPath.equals("") && currentPath.equals(mediaPlayerManage.currentPath)) {
                        mediaPlayerManage.protectStop();
                        isJoinCast = false;
                        return;
                    }
                    mediaPlayerManage.protectStop();
                }
                isJoinCast = true;
                mediaPlayerManage.playMedia(currentPath, context, playerBean, rongMyAdapter, voiceUrls);

            }

        }
    }


}
