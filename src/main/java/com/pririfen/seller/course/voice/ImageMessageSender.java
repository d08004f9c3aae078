/*
 * Sends course image messages one at a time through a single shared sender. enqueue adds a message
 * and starts sendNext only when no send is running; sendNext polls one message, marks it send
 * state 1 and hands it to ChatManager with an ImageSendCallback. That callback's onSuccess or
 * onError records the result and calls sendNext again, so sends chain until the queue is empty.
 * The sending flag keeps a second chain from starting, and the adapter from the latest enqueue is
 * refreshed after each state change.
 */
package com.pririfen.seller.course.voice;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.course.adapter.CourseMessageAdapter;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.service.imservice.ChatManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.concurrent.LinkedBlockingQueue;

public class ImageMessageSender {


    /**
     * Holds one queued message and the adapter current when it was sent, so a result updates that
     * message even if a later enqueue swaps the sender's adapter.
     */
    class ImageSendCallback extends RongIMClient.SendImageMessageCallback {

        private DVDCourseImageMessage message;
        private CourseMessageAdapter adapter;

        public ImageSendCallback(DVDCourseImageMessage message, CourseMessageAdapter adapter) {

            this.message = message;
            this.adapter = adapter;
        }

        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode code) {
            if (this.message != null) {
                this.message.setSendState(3);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // A failure does not stop the chain; the next queued message is still sent.
            sendNext();
        }

        @Override
        public void onSuccess(Message message) {
            if (this.message != null) {
                this.message.setSendState(4);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            sendNext();
        }

        @Override
        public void onProgress(Message message, int i) {
        }
    }

    private LinkedBlockingQueue<DVDCourseImageMessage> queue;
    private CourseMessageAdapter adapter;
    private static ImageMessageSender instance;
    private boolean sending;

    private ImageMessageSender() {
    }

    private void sendNext() {
        if (queue == null) {
            return;
        }
        // An empty queue ends the chain and clears sending, so the next enqueue starts a new
        // chain.
        DVDCourseImageMessage message = queue.poll();
        if (message == null) {
            sending = false;
            return;
        } else {
            sending = true;
            message.setSendState(1);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey())
                .sendImageMessage(message.getSendRoomId(), CourseMessageFactory
                                .toRongMessage(message, true),
                        new ImageSendCallback(message,
                                adapter));
    }

    public static ImageMessageSender getInstance() {
        if (instance == null) {
            instance = new ImageMessageSender();
        }
        return instance;
    }

    /**
     * Clears only the static reference; the next getInstance builds a sender with no queue and
     * sending false.
     */
    public void release() {
        if (instance != null) {
            instance = null;
        }
    }

    public void enqueue(DVDCourseImageMessage message, CourseMessageAdapter adapter) {
        this.adapter = adapter;
        if (queue == null) {
            queue = new LinkedBlockingQueue<>();
        }
        if(message != null) {
            queue.add(message);
        }
        // While a send is running the message just waits; the running callback chain will poll it.
        if(sending)
            return;
        sendNext();
    }
}
