/*
 * Wraps one MediaPlayer that plays voice messages from a URI string. It marks the current ChatData
 * so the list adapter can show or stop an animation. playMedia records the tapped item and the
 * voice list, creates or resets the player, and starts the clip. When a clip ends and
 * MediaManage.isJoinCast is set, joinCast scans the list for the next unread voice message placed
 * after the tapped one. protectStop releases the player, and the next playMedia builds a new one.
 */
package com.pririfen.seller.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.BaseAdapter;

import com.pririfen.seller.bean.chatRoom.ChatData;
import com.pririfen.seller.bean.chatRoom.VoicePlayerBean;
import com.pririfen.seller.ui.adapter.ChatRoomAdapter;
import com.pririfen.seller.util.BLog;

import io.rong.message.VoiceMessage;

import java.io.IOException;
import java.util.List;

/**
 * 单例模式
 * 音频播放器
 */
public class MediaPlayerManage {

    private static MediaPlayerManage mMediaPlayerManage;
    public boolean isPlaying = false;
    private BaseAdapter adapter;
    public int position;
    private ChatData chatData;
    /**
     * List position of the tapped message. joinCast only plays entries with a greater position.
     */
    private int voicePosition;
    @Nullable
    private MediaPlayer mMediaPlayer;
    List<VoicePlayerBean> voiceUrls;
    public String currentPath = "";
    /**
     * Index in voiceUrls where joinCast resumes scanning. Each playMedia call resets it to 0.
     */
    private int currentVoicePosition = 0;

    private MediaPlayerManage() {
    }

    public static synchronized MediaPlayerManage getInstence() {
        if (mMediaPlayerManage == null) {
            mMediaPlayerManage = new MediaPlayerManage();
        }
        return mMediaPlayerManage;
    }

    /**
     * 播放
     *
     * @param path          语音路径
     * @param context       上下文
     * @param playerBean    音频对象
     * @param rongMyAdapter 普通消息ViewHolder
     * @param list          音频集合
     */
    public void playMedia(String path, Context context, @Nullable VoicePlayerBean playerBean, ChatRoomAdapter.ViewHolder rongMyAdapter, List<VoicePlayerBean> list) {
        if (playerBean != null) {
            voicePosition = playerBean.getPosition();
        }
        currentVoicePosition = 0;
        if (playerBean != null) {
            chatData = playerBean.getChatData();
        }
        String currentPath = path;
        this.voiceUrls = list;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // After a playback error the player is reset to idle, so the next
                    // setDataSource can run.
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            mMediaPlayer.reset();
        }
        // Set on every call because the player may have just been created or re-created after
        // protectStop.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnim();
                isPlaying = false;
                if (MediaManage.isJoinCast) joinCast();
            }
        });

        playerVoice(currentPath);

    }

    /**
     * 串联播放连续音频
     */
    private void joinCast() {
        // Example: tapped position 5 and entries at positions 2, 5, 8 (unread) and 9. Indexes 0
        // and 1 are skipped, and index 2 plays, leaving the scan at 3 for the next completion.
        // Played clips are marked read by showAnim, so they are skipped later.
        if (voiceUrls != null && voiceUrls.size() > currentVoicePosition) {
            VoicePlayerBean playerBean = voiceUrls.get(currentVoicePosition);
            if (playerBean != null) {
                int nextPath = playerBean.getPosition();
                BLog.log("connect", "voicePosition :" + voicePosition);
                BLog.log("connect", "nextPosition :" + nextPath);
                if (voicePosition < nextPath) {
                    ChatData next = playerBean.getChatData();
                    if (next != null && !next.isMessageIsread()) {
                        // An unread entry that is not a voice message ends the chain: neither
                        // branch advances the index or recurses.
                        if (next.getMessageContent() != null) {
                            if (next.getMessageContent() instanceof VoiceMessage) {
                                VoiceMessage voiceMessage = (VoiceMessage) next.getMessageContent();
                                Uri uri = voiceMessage.getUri();
                                if (uri != null) {
                                    next.setIsStartAnim(true);
                                    this.chatData = next;
                                    currentVoicePosition++;
                                    String currentPath = uri + "";
                                    playerVoice(currentPath);
                                } else {
                                    currentVoicePosition++;
                                    joinCast();
                                }

                            }
                        }
                    } else {
                        currentVoicePosition++;
                        joinCast();
                    }
                } else {
                    currentVoicePosition++;
                    joinCast();
                }
            }
        }
    }

    /**
     * 播放
     *
     * @param currentPath 语音路径
     */
    private void playerVoice(String currentPath) {
        try {
            // Reset returns the player to idle before a new source is set. prepare blocks until
            // the clip is ready, and an IOException clears the playing state and animation.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(currentPath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            showAnim();
            isPlaying = true;
            this.currentPath = currentPath;

        } catch (IOException e) {
            stopAnim();
            isPlaying = false;
            e.printStackTrace();
        }

    }

    /**
     * 暂停或播放
     */
    public void pauseMedia() {
        // Toggles: pauses while playing, otherwise resumes the existing player if there is one.
        if (isPlaying) {
            mMediaPlayer.pause();
            isPlaying = false;
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                isPlaying = true;
            }
        }
    }

    /**
     * 停止播放并释放播放器
     */
    public void protectStop() {
        isPlaying = false;
        if (mMediaPlayer != null) {
            // The released player is set to null so playMedia creates a fresh one.
            mMediaPlayer.release();
            mMediaPlayer = null;

        }

        stopAnim();
    }

    public void setRefreshBaseAdapter(BaseAdapter adapters) {
        this.adapter = adapters;

    }

    /**
     * 展示音频动画
     */
    public void showAnim() {
        if (chatData != null) {
            // Marking the message read stops joinCast from queuing it again.
            chatData.setMessageIsread(true);
            chatData.setIsStartAnim(true);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 停止动画
     */
    private void stopAnim() {
        if (chatData != null) {
            chatData.setIsStartAnim(false);
        }
        // Refreshes the list whether or not a message was marked, so a cleared animation is
        // redrawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
