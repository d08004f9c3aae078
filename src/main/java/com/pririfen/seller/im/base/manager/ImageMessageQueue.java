/*
 * Sends queued image messages through ChatManager one after another. enqueue adds to a lazily
 * created queue and calls sendNext only when no send is waiting on its callback. Each
 * ImageSendCallback records the outcome on its message, notifies the listener and calls sendNext
 * again, so the chain continues until the queue is empty. The sending flag, the queue and the
 * listener are shared between enqueue, sendNext and the callbacks.
 */
package com.pririfen.seller.im.base.manager;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.chat.listener.DataChangeObserver;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.service.imservice.ChatManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.concurrent.LinkedBlockingQueue;

public class ImageMessageQueue {
    private LinkedBlockingQueue<DVDCourseImageMessage> messageQueue;
    private DataChangeObserver listener;
    /**
     * Set true just before a message is handed to ChatManager; cleared only when sendNext finds no
     * queue or an empty queue.
     */
    private boolean sending;

    private static ImageMessageQueue instance;

    private ImageMessageQueue() {
    }

    /**
     * Lazily creates the shared instance; after release sets it to null, the next call builds a
     * fresh object with an empty state.
     */
    public static ImageMessageQueue getInstance() {
        if (instance == null) {
            instance = new ImageMessageQueue();
        }
        return instance;
    }

    /**
     * Messages still in the dropped queue are not sent. A callback already in flight still calls
     * sendNext on this object, which then sees the null queue and clears sending.
     */
    public void release() {
        if (instance != null) {
            instance = null;
        }
        if (messageQueue != null) {
            messageQueue = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * A null message adds nothing but still starts sendNext when idle, so it can restart a stalled
     * queue.
     */
    public void enqueue(DVDCourseImageMessage message) {
        if (messageQueue == null) {
            messageQueue = new LinkedBlockingQueue<>();
        }
        if (message != null) {
            messageQueue.add(message);
        }
        // 发送完成后的回调里面，会再次调用sendNext
        if (sending) {
            return;
        }
        sendNext();
    }

    private void sendNext() {
        if (messageQueue == null) {
            sending = false;
            return;
        }
        // poll does not block and returns null on an empty queue, which ends the chain.
        final DVDCourseImageMessage message = messageQueue.poll();
        if (message == null) {
            sending = false;
            return;
        }
        // 如果队列中的消息已经被发送，不再发送，继续取下一条
        if (message.getSendState() == 4) {
            // Recurses once per skipped message, so a long run of already-sent entries deepens the
            // stack.
            sendNext();
            return;
        }
        sending = true;
        // State 1 is set and the listener notified before the send, so observers can show the
        // message as in progress.
        message.setSendState(1);
        if (listener != null) {
            listener.onDataChanged();
        }
        ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey())
                .sendImageMessage(message.getSendRoomId(), CourseMessageFactory.toRongMessage(message, false), new ImageSendCallback(message));
    }

    public void setListener(DataChangeObserver listener) {
        this.listener = listener;
    }

    /**
     * A non-static inner class, so it reads the outer listener and calls the outer sendNext
     * directly.
     */
    class ImageSendCallback extends RongIMClient.SendImageMessageCallback {
        /**
         * The queued message. The callback parameters with the same name are the platform's own
         * Message objects and are not used.
         */
        private DVDCourseImageMessage message;

        public ImageSendCallback(DVDCourseImageMessage message) {
            this.message = message;
        }

        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onProgress(Message message, int progress) {

        }

        @Override
        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
            super.onError(integer, errorCode);
        }

        @Override
        public void onSuccess(Message message) {
            if (this.message != null) {
                // This state 4 is the value sendNext checks to skip entries that were already
                // delivered.
                this.message.setSendState(4);
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
            sendNext();
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            if (this.message != null) {
                // A failed message is marked 3 and not re-queued. sendNext moves on to the next
                // entry regardless.
                this.message.setSendState(3);
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
            sendNext();
        }
    }
}
