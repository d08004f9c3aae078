/*
 * Plays one voice message and then, each time a clip ends, takes later messages from a shared list
 * and plays them in turn. A single shared instance registers itself as the listener of the shared
 * IMPlayerManager, so start, end, error and buffering events come back here. Each event updates
 * the current message's play, read and send state and is forwarded to one
 * IMContinuesPlayerListener. playVoice starts a sequence, onPlayEnd calls execute to advance, and
 * canContinuePlay decides whether advancing happens at all.
 */
package com.pririfen.seller.im.base.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.im.base.constant.MessageState;
import com.pririfen.seller.im.base.listener.IMContinuesPlayerListener;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.common.dvdutils.NetworkUtils;

import java.util.LinkedList;

/**
 * 描述: 连续语音
 * <p>
 * <p>
 * 1、加载成功切数据源
 * 2、下一个语音无缝播放
 */
public class ContinuousPlayController implements IMPlayerManager.IMPlayerVoiceListener {

    // 控制类对象
    private static ContinuousPlayController continuousPlayController;


    //播放语音的管理类
    private IMPlayerManager imPlayerManager;

    //当前对象
    private DVDCourseVoiceMessage currentDVDCourseVoiceMessage;

    //下一个集合的语音对象
    private LinkedList<DVDCourseVoiceMessage> linkedBlockingQueue;

    //是否可以播放下一个
    private boolean canContinuePlay;

    //通知监听（连续播放的第二和以后的, 将会自动被回调并且携带执行的对象将其传递给客户端）
    private IMContinuesPlayerListener<DVDCourseVoiceMessage> mIMContinuesPlayerListener;

    //单例
    public static ContinuousPlayController getContinuousPlayController() {

        // Created lazily on first call; after destroyMediaPlay clears the static field, the next
        // call builds a new controller, which registers itself with the player manager again.
        if (continuousPlayController == null) {
            continuousPlayController = new ContinuousPlayController();
        }
        return continuousPlayController;
    }

    private ContinuousPlayController() {

        imPlayerManager = IMPlayerManager.getIMPlayerManager();
        // The player manager keeps a single listener, so registering here routes all of its
        // playback events to this controller.
        imPlayerManager.setIMPlayerVoiceListener(this);

    }
    // currentDVDCourseVoiceMessage 当前消息
    public void playVoice(DVDCourseVoiceMessage currentDVDCourseVoiceMessage, LinkedList<DVDCourseVoiceMessage> linkedBlockingQueue, Context context) {

        // Cleared first because protectStop below calls onPlayEnd synchronously; with the flag
        // still set, that callback would advance the previous list.
        canContinuePlay = false;
        if (imPlayerManager == null) {
            // destroyMediaPlay nulls this field; fetching the manager again and re-registering
            // restores the event routing.
            imPlayerManager = IMPlayerManager.getIMPlayerManager();
            imPlayerManager.setIMPlayerVoiceListener(this);
        }

        // Kept by reference: execute removes entries with poll and addVoiceMessage appends, so the
        // caller's list shrinks as playback advances.
        this.linkedBlockingQueue = linkedBlockingQueue;
        Uri uri = null;
        if (currentDVDCourseVoiceMessage != null) {
            uri = currentDVDCourseVoiceMessage.getUri();
        }
        if (imPlayerManager.isPlaying && uri != null) {
            // Tapping the message that is already playing acts as a stop: the clip ends, onPlayEnd
            // reports it, and nothing new starts.
            if (!TextUtils.isEmpty(imPlayerManager.playingPath) &&
                    imPlayerManager.playingPath.equals(uri.toString())) {
                imPlayerManager.protectStop();
                canContinuePlay = false;
                return;
            } else {
                imPlayerManager.protectStop();
            }
        }

        // 切换新的语音播放
        this.currentDVDCourseVoiceMessage = currentDVDCourseVoiceMessage;

        if (this.currentDVDCourseVoiceMessage != null) {
            // 1 is VoiceReadState.MESSAGE_IS_READ; playing a message marks it read.
            this.currentDVDCourseVoiceMessage.setReadState(1);
        }

        // 断网时网络语音加载失败
        if (uri != null && uri.toString().startsWith("http") && !NetworkUtils.isConnected(context)) {
            DVDToastUtil.toastShort("网络连接失败，请检查网络是否连接");
            if (mIMContinuesPlayerListener != null && this.currentDVDCourseVoiceMessage != null) {
                this.currentDVDCourseVoiceMessage.setIsPlay(false);
                this.currentDVDCourseVoiceMessage.setReadState(1);
                this.currentDVDCourseVoiceMessage.setSendState(MessageState.MESSAGE_LOAD_FAILURE);
                mIMContinuesPlayerListener.onPlayError(new Exception("网络连接失败，请检查网络是否连接"), this.currentDVDCourseVoiceMessage);
            }
        } else {
            // Set before playMedia because a null uri makes playMedia call onPlayError
            // synchronously, which clears the flag again.
            canContinuePlay = true;
            imPlayerManager.playMedia(uri);
        }
    }

    //递归执行播放，直到集合为空
    private void execute() {
        // Skips every entry whose position is not greater than the current one. For example, with
        // current position 4 and a list of 2, 3, 7, it polls 2 and 3 (both dropped), then plays 7
        // and reports position 7 for scrolling. If no current message is set, every entry is
        // skipped and the list is drained.
        if (canContinuePlay) {
            if (linkedBlockingQueue == null) {
                canContinuePlay = false;
                return;
            }
            DVDCourseVoiceMessage temp = linkedBlockingQueue.poll();
            if (temp == null) {
                canContinuePlay = false;
                return;
            }
            if (currentDVDCourseVoiceMessage != null && temp.getPosition() > currentDVDCourseVoiceMessage.getPosition()) {
                currentDVDCourseVoiceMessage = temp;
                // Resets the shared player onto the new source, which also fires onPlayStart for
                // this new current message.
                imPlayerManager.playMedia(currentDVDCourseVoiceMessage.getUri());
                if (mIMContinuesPlayerListener != null) {
                    mIMContinuesPlayerListener.onScrollToNextVoicePosition(currentDVDCourseVoiceMessage.getPosition());
                }
            } else {
                execute();
            }
        }
    }

    /**
     * 设置播放监听
     *
     * @param listener
     */
    public void setIMContinuesPlayerListener(IMContinuesPlayerListener<DVDCourseVoiceMessage> listener) {
        this.mIMContinuesPlayerListener = listener;
    }

    /**
     * 添加语音到当前播放集合
     *
     * @param message
     */
    public void addVoiceMessage(DVDCourseVoiceMessage message) {
        // Ignored before the first playVoice and after destroyMediaPlay, because the list is null
        // then.
        if (linkedBlockingQueue != null && message != null) {
            linkedBlockingQueue.add(message);
        }
    }

    @Override
    public void onPlayStart(String path) {
        // State is updated only when a listener is set, so without one the message fields stay
        // unchanged.
        if (mIMContinuesPlayerListener != null && currentDVDCourseVoiceMessage != null) {
            currentDVDCourseVoiceMessage.setIsPlay(true);
            currentDVDCourseVoiceMessage.setReadState(1);
            mIMContinuesPlayerListener.onPlayStart(currentDVDCourseVoiceMessage);
        }
    }

    @Override
    public void onPlayEnd(String path) {
        // Runs both on natural completion and when protectStop is called, but only the first case
        // leaves canContinuePlay set.
        if (mIMContinuesPlayerListener != null && currentDVDCourseVoiceMessage != null) {
            currentDVDCourseVoiceMessage.setIsPlay(false);
            currentDVDCourseVoiceMessage.setReadState(1);
            mIMContinuesPlayerListener.onPlayEnd(currentDVDCourseVoiceMessage);
        }
        if (canContinuePlay) {
            execute();
        }
    }

    @Override
    public void onPlayError(Exception e) {
        // Clearing the flag stops the automatic sequence; the message is marked
        // MESSAGE_LOAD_FAILURE so it can be reloaded.
        canContinuePlay = false;
        if (mIMContinuesPlayerListener != null && currentDVDCourseVoiceMessage != null) {
            currentDVDCourseVoiceMessage.setIsPlay(false);
            currentDVDCourseVoiceMessage.setReadState(1);
            currentDVDCourseVoiceMessage.setSendState(MessageState.MESSAGE_LOAD_FAILURE);
            mIMContinuesPlayerListener.onPlayError(e, currentDVDCourseVoiceMessage);
        }
    }

    @Override
    public void onVoiceProgress(int progress) {
        // progress is MediaPlayer's buffered percentage; only a complete buffer, exactly 100,
        // marks the message loaded.
        if (mIMContinuesPlayerListener != null && currentDVDCourseVoiceMessage != null && progress == 100) {
            currentDVDCourseVoiceMessage.setSendState(MessageState.MESSAGE_SEND_SUCCESS);
            mIMContinuesPlayerListener.onLoadSuccess(currentDVDCourseVoiceMessage);
        }
    }

    /**
     * 置空对象
     */
    public void destroyMediaPlay() {

        // The manager releases its MediaPlayer and drops its listener, but its own singleton field
        // stays set, so getIMPlayerManager later returns the same object.
        if (imPlayerManager != null) {
            imPlayerManager.destroyMediaPlay();
            imPlayerManager = null;
        }

        // Clearing the static field makes the next getContinuousPlayController build a fresh
        // controller.
        if (continuousPlayController != null) {
            continuousPlayController = null;
        }

        if (linkedBlockingQueue != null) {
            linkedBlockingQueue = null;
        }

        if (currentDVDCourseVoiceMessage != null) {
            currentDVDCourseVoiceMessage = null;
        }

        if (mIMContinuesPlayerListener != null) {
            mIMContinuesPlayerListener = null;
        }

    }
}
