/*
 * Plays course voice messages one at a time through a single MediaPlayer, and can move on by
 * itself through a queue of later messages. playMedia starts a chosen message. When a clip
 * completes with isContinuePlay set, execute polls the queue for the next message whose position
 * is greater than the current one and plays it. The list adapter and the optional
 * MediaPlayerStatus listener are told about start, end, load state and scroll targets.
 * updataMediaList feeds in new messages and restarts auto-play when the player is idle with an
 * empty queue, while protectStop and release tear the player down.
 */
package com.pririfen.seller.course.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.pririfen.seller.course.adapter.DVDCourseMessageAdapter;
import com.pririfen.seller.course.bean.message.DVDCoursePlayVoiceMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.util.UmUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 课程直播音频播放管理类
 */
public class DVDCourseMediaPlayerManage {

    private static String LOG_TAG = "DVDCourseMPlayerManage";
    public static DVDCourseMediaPlayerManage playerManage;
    private MediaPlayer mMediaPlayer;
    /**
     * Means playback is wanted, not that audio is sounding: it turns true right after
     * prepareAsync, and onPrepared starts the player only if it is still true then.
     */
    public boolean isPlaying = false;
    public String playingPath;
    private DVDCourseMessageAdapter mAdapter;
    private Context context;
    public DVDCourseVoiceMessage mCurrentVoiceMessage;

    public boolean isContinuePlay;//是否自动播放
    private DVDCoursePlayVoiceMessage currentPlayMessage;//正在播放的消息
    public DVDCoursePlayVoiceMessage playVoiceMessage;//下一句要播放的消息
    /**
     * Queue of messages to play next, handed over by playMedia or updataMediaList and set to null
     * by protectStop.
     */
    private LinkedBlockingQueue<DVDCoursePlayVoiceMessage> mLinkedBlockingQueue;
    private MediaPlayerStatus mediaPlayerStatus;//播放状态
    private int isNeedScroll = -1;//播放下一句需不需要滚动条 1 滚动 2自动播放语音切换
    /**
     * Guards pause and start calls, which the player takes only after preparation has finished.
     */
    private boolean isPrepared;//播放器是否已准备完成
    private DVDCourseMediaPlayerManage() {
    }

    public static DVDCourseMediaPlayerManage getDVDCourseMediaPlayerManage() {
        // Creates the shared instance lazily on the first call; later calls return that same
        // object.
        if (playerManage == null) {
            playerManage = new DVDCourseMediaPlayerManage();
        }
        return playerManage;
    }

    //初始化监听器
    public void setMediaPlayerStatus(MediaPlayerStatus mediaPlayerStatus) {
        this.mediaPlayerStatus = mediaPlayerStatus;
    }

    //播放音频
    public void playMedia(Context context, DVDCoursePlayVoiceMessage currentPlayMessage, DVDCourseMessageAdapter adapter, LinkedBlockingQueue<DVDCoursePlayVoiceMessage> linkedBlockingQueue) {
        mLinkedBlockingQueue = linkedBlockingQueue;
        mAdapter = adapter;
        this.currentPlayMessage = currentPlayMessage;
        // Clearing the pending next message makes the completion handler recompute it from the
        // queue, relative to this newly chosen message.
        this.playVoiceMessage = null;
        // Keeps only the application context, so the long-lived singleton holds no reference to
        // the caller's context.
        this.context = context != null ? context.getApplicationContext() : null;
        if (currentPlayMessage != null) {
            this.mCurrentVoiceMessage = currentPlayMessage.getDvdCourseVoiceMessage();
        }
        playerVoice(mCurrentVoiceMessage != null ? mCurrentVoiceMessage.getUri() : null);
    }

    private void playerVoice(Uri url) {
        // Without a connection, loadFail marks the message as failed and switches auto-play off,
        // so nothing further is tried.
        if (!NetworkUtils.isConnected(context)) {
            loadFail();
            return;
        }
        // The player is created once and then reused; a reused player is reset so it can take a
        // new data source.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            mMediaPlayer.reset();
        }
        //播放结束监听
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When no next message has been chosen yet, the current one stands in, and queue
                // entries at or before its position are dropped so that execute only meets later
                // messages.
                if (playVoiceMessage == null) {
                    playVoiceMessage = currentPlayMessage;
                    getPlayVoiceMessage(currentPlayMessage);
                }
                isPlaying = false;
                if (isContinuePlay && mediaPlayerStatus != null) {
                    mediaPlayerStatus.playerEnd(playVoiceMessage);
                }
                if (mCurrentVoiceMessage != null) {
                    mCurrentVoiceMessage.setIsPlay(isPlaying);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // With auto-play on, the next queued message starts; otherwise playback stops
                // here.
                if (isContinuePlay) {
                    execute();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadFail();
                return false;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Only a full buffer marks the message as loaded (send state 2); partial
                // percentages are ignored.
                if (percent == 100) {
                    if (mCurrentVoiceMessage != null) {
                        mCurrentVoiceMessage.setSendState(2);//加载完成
                    }
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            }
        });
        try {
            // A null uri throws here and ends in the catch block, as data source errors do.
            playingPath = url.toString();
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(playingPath);
            isPrepared = false;
            // Preparation runs asynchronously; isPrepared stays false until onPrepared, and
            // pauseMedia depends on that.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                    // If the user paused before preparation finished, isPlaying is false here and
                    // the clip stays unstarted.
                    if (isPlaying) {
                        mMediaPlayer.start();
                    }
                }
            });
            // Set before preparation completes so the list shows the message as playing, and as
            // read (state 1), at once.
            isPlaying = true;
            if (mCurrentVoiceMessage != null) {
                mCurrentVoiceMessage.setIsPlay(isPlaying);
                mCurrentVoiceMessage.setReadState(1);
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                if (mediaPlayerStatus != null) {
                    mediaPlayerStatus.playerStart(mCurrentVoiceMessage);
                }
            }
        } catch (Exception e) {
            // Reports a load failure event with the course id, message id, url and type; the ids
            // stay empty strings when there is no current message.
            HashMap<String, String> map = new HashMap<>();
            String uuid = "";
            String courseId = "";
            if (mCurrentVoiceMessage != null) {
                uuid = mCurrentVoiceMessage.getUuid();
                courseId = mCurrentVoiceMessage.getCourseId();
            }
            map.put("courseId", courseId);
            map.put("messageId", uuid);
            map.put("url", playingPath);
            map.put("type", "voice");
            UmUtil.countCommonStatus(DVDApplicationContext.getInstance().getApplicationContext(), "dvd_messageLoading_fail", map);
            isPlaying = false;
            e.printStackTrace();
            if (mCurrentVoiceMessage!=null) {
                mCurrentVoiceMessage.setIsPlay(isPlaying);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a toast and marks the message with send state 6. Removing the buffering listener keeps
     * a late 100% update from overwriting that state with 2. Clearing isContinuePlay stops the
     * completion handler from advancing the queue.
     */
    private void loadFail() {
        DVDToastUtil.toastShort("语音播放失败");
        if (mCurrentVoiceMessage != null) {
            mCurrentVoiceMessage.setSendState(6);//加载失败
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnBufferingUpdateListener(null);
        }
        isContinuePlay = false;
    }

    /**
     * Toggles between pause and resume. Before preparation finishes only the flag flips, and
     * onPrepared then honours it. Resuming needs an existing player, so after protectStop the
     * resume branch does nothing.
     */
    public void pauseMedia() {
        if (isPlaying) {
            if (isPrepared) {
                mMediaPlayer.pause();
            }
            isPlaying = false;
        } else {
            if (mMediaPlayer != null) {
                if (isPrepared) {
                    mMediaPlayer.start();
                }
                isPlaying = true;
            }
        }
    }

    //销毁
    public void release(Context context) {
        // Also stops playback. The adapter is dropped only if its context is the one passed in, so
        // a release from another screen leaves the current adapter attached.
        protectStop();
        mAdapter = (mAdapter != null && mAdapter.getContext() == context) ? null : mAdapter;
        mediaPlayerStatus = null;
    }

    //stop
    public void protectStop() {
        // Releases and discards the player, so the next playerVoice builds a new one. It also
        // drops the queue, which leaves auto-play nothing to advance to.
        isPlaying = false;
        if (mCurrentVoiceMessage != null) {
            mCurrentVoiceMessage.setIsPlay(false);
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mLinkedBlockingQueue = null;
    }

    //丢弃队列中位置不在当前消息之后的消息
    private void getPlayVoiceMessage(DVDCoursePlayVoiceMessage currentPlayMessage) {
        // Recursively polls the head while its position is not after the current one. For example,
        // current position 5 with a queue of 3, 5, 7 leaves 7 at the head. Only the head is
        // examined, so an earlier position queued behind a later one stays.
        if (mLinkedBlockingQueue == null) {
            return;
        }
        if (currentPlayMessage == null) {
            return;
        }
        DVDCoursePlayVoiceMessage voiceMessage = mLinkedBlockingQueue.peek();
        if (voiceMessage == null) {
            return;
        }
        if (voiceMessage.getPosition() <= currentPlayMessage.getPosition()) {
            mLinkedBlockingQueue.poll();
            getPlayVoiceMessage(currentPlayMessage);
        }
    }

    //播放队列中的下一条语音
    private void execute() {
        // Takes the next queued message. Entries not after the current position, or without a
        // voice message, are discarded and the method recurses. isNeedScroll, set by
        // updataMediaList, makes the first entry played either request a scroll to its position
        // (1) or report the end of the previous message (2), and is then reset to -1.
        if (mLinkedBlockingQueue == null) {
            return;
        }
        playVoiceMessage = mLinkedBlockingQueue.poll();
        if (playVoiceMessage != null) {
            if (currentPlayMessage != null && playVoiceMessage.getPosition() > currentPlayMessage.getPosition()) {
                if (isNeedScroll != -1) {
                    switch (isNeedScroll) {
                        case 1:
                            if (mediaPlayerStatus != null) {
                                mediaPlayerStatus.scrollTargetPosition(playVoiceMessage.getPosition());
                            }
                            break;
                        case 2:
                            if (mediaPlayerStatus != null) {
                                mediaPlayerStatus.playerEnd(currentPlayMessage);
                            }
                            break;
                        default:
                            break;
                    }
                    isNeedScroll = -1;
                }
                mCurrentVoiceMessage = playVoiceMessage.getDvdCourseVoiceMessage();
                currentPlayMessage = playVoiceMessage;
                if (mCurrentVoiceMessage != null) {
                    playerVoice(mCurrentVoiceMessage.getUri());
                    return;
                }
            }
            execute();
        }
    }

    //加载新数据
    public void updataMediaList(LinkedBlockingQueue<DVDCoursePlayVoiceMessage> linkedBlockingQueue) {
        // A null or empty queue is ignored, so the current one stays in place.
        if (DVDCollections.isEmpty(linkedBlockingQueue)) {
            return;
        }
        // Playback restarts here only when auto-play is on, nothing remains queued and nothing is
        // playing. The new queue is trimmed and its first later entry is played with a scroll
        // request. Otherwise the queue is swapped in and trimmed, and the completion handler picks
        // from it later.
        if (isContinuePlay && DVDCollections.isEmpty(mLinkedBlockingQueue) && !isPlaying) {
            mLinkedBlockingQueue = linkedBlockingQueue;
            isNeedScroll = 1;
            if (currentPlayMessage != null) {
                getPlayVoiceMessage(currentPlayMessage);
            }
            execute();
        } else {
            mLinkedBlockingQueue = linkedBlockingQueue;
            if (currentPlayMessage != null) {
                getPlayVoiceMessage(currentPlayMessage);
            }
        }
    }

    /**
     * Appends one message, creating the queue if protectStop cleared it. In the idle auto-play
     * case it is played straight away, but only if its position is after the current message; with
     * isNeedScroll 2, execute reports the previous message as ended instead of scrolling.
     */
    public void updataMediaList(DVDCoursePlayVoiceMessage message) {
        if (message == null) {
            return;
        }
        if (mLinkedBlockingQueue == null) {
            mLinkedBlockingQueue = new LinkedBlockingQueue<>();
        }
        if (isContinuePlay && DVDCollections.isEmpty(mLinkedBlockingQueue) && !isPlaying) {
            mLinkedBlockingQueue.add(message);
            isNeedScroll = 2;
            execute();
        } else {
            mLinkedBlockingQueue.add(message);
        }


    }

    /**
     * Returns the live queue itself, which may be null.
     */
    public LinkedBlockingQueue<DVDCoursePlayVoiceMessage> getPlayingList(){
        return mLinkedBlockingQueue;
    }

    /**
     * Callbacks for the screen: playerStart when a clip begins loading, playerEnd with the next or
     * just-finished message, and scrollTargetPosition with the list position of the next clip.
     */
    public interface MediaPlayerStatus {
        void playerStart(DVDCourseVoiceMessage message);

        void playerEnd(DVDCoursePlayVoiceMessage message);
        void scrollTargetPosition(int i);
    }

}
