/*
 * Replays stored chat messages in step with playback of a recorded stream. onProgressUpdate passes
 * progress to dispatchMessages, which delivers each queued message whose time has come to the
 * single listener. When the queue runs dry, it asks HistoryMessageCaller for the next window of
 * history, and the load callback appends that window to the queue. The queue, the held-back
 * message and lastTimestamp are shared with that callback under lock. setRange or startStream must
 * run first so the room and the time range are known.
 */
package com.pririfen.seller.adapter2;

import android.content.Context;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.HistoryMessageCaller;
import com.pririfen.seller.live.message.MessageListener;
import com.pririfen.seller.live.message.MessageSource;
import com.pririfen.seller.live.message.SendCallback;
import com.pririfen.seller.live.player.StreamInfo;
import com.pririfen.seller.live.player.VideoPresenter;

import java.util.LinkedList;
import java.util.List;

public class HistoryMessageBuffer extends VideoPresenter {
    private Context context = EssentialManager.getInstance().getAppContext();
    private MessageSource historyCaller;
    private MessageSource.LoadCallback historyCallback;
    private MessageListener messageListener;
    private String roomId;
    private long startTimestamp;
    /**
     * Zero means unknown, and then requestHistory does nothing until onProgressUpdate fills this
     * from the total.
     */
    private long maxTimestamp;
    protected final Object lock = new Object();
    /**
     * End of the history window already requested, measured like playback progress. 0 means
     * nothing has been requested yet.
     */
    protected long lastTimestamp;

    protected LinkedList<DVDZBMessage> pendingMessages;
    /**
     * The first queued message that was not yet due. It is kept aside so the next dispatch checks
     * it before polling the queue.
     */
    private DVDZBMessage pendingMessage;

    public void setRange(String liveId, long start, long max) {
        this.roomId = liveId;
        this.startTimestamp = start;
        this.maxTimestamp = max;
        this.lastTimestamp = 0;
    }

    /**
     * A request goes out only when progress is within 30 of the end of the requested window, the
     * maximum is known and the window has not passed it. This fetches the next window ahead of
     * time without asking for the same one twice.
     */
    private void requestHistory(int progress) {
        // 如果低于最大值
        final boolean hasMore = (progress > lastTimestamp - 30) && (maxTimestamp > 0) && (lastTimestamp < maxTimestamp);
        if (!hasMore) return;

        if (historyCaller == null) {
            historyCaller = new HistoryMessageCaller(context, startTimestamp);
        }
        if (pendingMessages == null) {
            pendingMessages = new LinkedList<>();
        }
        if (historyCallback == null) {
            historyCallback = new MessageSource.LoadCallback() {
                @Override
                public void onMessagesLoaded(List<DVDZBMessage> messages) {
                    if (messages != null && messages.size() > 0) {
                        synchronized (lock) {
                            if (pendingMessages != null) {
                                pendingMessages.addAll(messages);
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {
                    synchronized (lock) {
                        // Resetting to 0 makes the next request start again from the current
                        // progress instead of skipping the failed window.
                        lastTimestamp = 0;
                    }
                }
            };
        }

        // Example: with lastTimestamp 0, progress 10 loads from 10 and leaves lastTimestamp at 70.
        // Progress 20 then requests nothing, since 20 is not above 40. Progress 41 loads from 70
        // and moves lastTimestamp to 130.
        lastTimestamp = Math.max(lastTimestamp, progress);
        historyCaller.loadMessages(roomId, lastTimestamp, 60, historyCallback);
        lastTimestamp += 60;
    }

    public void dispatchMessages(int progress) {
        // 未设置
        final MessageListener listener = messageListener;
        if (listener == null) return;

        synchronized (lock) {
            if ((pendingMessages == null || pendingMessages.size() == 0) && pendingMessage == null) {
                requestHistory(progress);
            } else {
                DVDZBMessage message = pendingMessage;
                pendingMessage = null;
                if (message == null) {
                    message = pendingMessages.poll();
                }
                while (message != null) {
                    // A message is due when its timestamp is at most the stream start plus
                    // progress. For example, start 1000 and progress 5 deliver messages up to
                    // 1005.
                    if (message.getTimestamp() <= (progress + startTimestamp)) {
                        listener.onReceiveMessage(message);
                    } else {
                        // Keeping the message here instead of pushing it back preserves queue
                        // order. Breaking stops delivery at the first message that is not yet due.
                        pendingMessage = message;
                        break;
                    }
                    message = pendingMessages.poll();
                }
                // Only a drained queue triggers the next request. While a message is held back,
                // enough history is already queued.
                if (message == null) {
                    requestHistory(progress);
                }
            }
        }
    }

    @Override
    public void addListener(MessageListener listener) {
        this.messageListener = listener;
    }

    @Override
    public void startStream(StreamInfo stream) {
        setRange(stream.getName(), stream.getStartTime(), stream.getDuration());
    }

    @Override
    public void stopStream(StreamInfo stream) {

    }

    @Override
    public void sendMessage(DVDZBMessage message, SendCallback sendCallback) {

    }

    @Override
    public void setRoomConfig(ResultCallback callback) {

    }

    @Override
    public void disconnect() {
        super.disconnect();
        messageListener = null;
    }

    @Override
    protected void onProgressUpdate(long progress, long total, boolean snapped) {
        super.onProgressUpdate(progress, total, snapped);
        // A seek drops everything queued and resets the window, so the next regular update
        // requests history from the new position.
        if (snapped) {
            synchronized (lock) {
                lastTimestamp = 0;
                pendingMessage = null;
                pendingMessages = null;
            }
        } else {
            if (maxTimestamp <= 0) maxTimestamp = total;
            dispatchMessages((int) progress);
        }
    }
}
