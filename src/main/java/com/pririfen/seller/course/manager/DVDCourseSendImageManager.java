/*
 * Sends image messages one at a time, in arrival order. sendImageMessage queues a message and
 * starts sending only when nothing is in flight. Each send goes through DVDCourseIMManage with an
 * ImageListener, whose success or error callback records the outcome and calls executeSend for the
 * next message. isSending goes back to false only when the queue is found empty.
 */
package com.pririfen.seller.course.manager;

import com.pririfen.seller.course.adapter.DVDCourseMessageAdapter;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 讲师图片消息发送队列
 *
 */

public class DVDCourseSendImageManager {

    private static DVDCourseSendImageManager dvdCourseSendImageManager;
    private LinkedBlockingQueue<DVDCourseImageMessage> mLinkedBlockingQueue;
    private boolean isSending;
    /**
     * Adapter from the latest sendImageMessage call; each ImageListener keeps the adapter that was
     * current when its send began.
     */
    private DVDCourseMessageAdapter adapter;

    private DVDCourseSendImageManager() {
    }

    public static DVDCourseSendImageManager getDVDCourseSendImageManager() {
        if (dvdCourseSendImageManager == null) {
            dvdCourseSendImageManager = new DVDCourseSendImageManager();
        }
        return dvdCourseSendImageManager;
    }

    public void sendImageMessage(DVDCourseImageMessage message, DVDCourseMessageAdapter adapter) {
        this.adapter = adapter;
        if (mLinkedBlockingQueue == null) {
            mLinkedBlockingQueue = new LinkedBlockingQueue<>();
        }
        // A null message only starts the queue when it is idle.
        if (message != null) {
            mLinkedBlockingQueue.add(message);
        }
        if (!isSending) {
            executeSend();
        }

    }

    /**
     * Callback for one send. An error sets send state 3 and success sets state 4, and both move on
     * to the next queued image, so a failure does not stall the queue. Attach and progress events
     * are ignored.
     */
    class ImageListener extends RongIMClient.SendImageMessageCallback {
        private DVDCourseMessageAdapter adapter;
        private DVDCourseImageMessage dvdCourseImageMessage;

        public ImageListener(DVDCourseImageMessage dvdCourseImageMessage, DVDCourseMessageAdapter adapter) {
            this.dvdCourseImageMessage = dvdCourseImageMessage;
            this.adapter = adapter;
        }

        @Override
        public void onAttached(Message message) {
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode e) {
            if (dvdCourseImageMessage != null) {
                dvdCourseImageMessage.setSendState(3);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            executeSend();
        }

        @Override
        public void onSuccess(Message message) {
            if (dvdCourseImageMessage != null) {
                dvdCourseImageMessage.setSendState(4);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            executeSend();
        }

        @Override
        public void onProgress(Message message, int i) {

        }
    }

    private void executeSend() {
        if (mLinkedBlockingQueue == null) {
            return;
        } else {
            DVDCourseImageMessage courseImageMessage = mLinkedBlockingQueue.poll();
            if (courseImageMessage == null) {
                isSending = false;
                return;
            } else {
                isSending = true;
                // The polled message gets send state 1 before it is handed off.
                courseImageMessage.setSendState(1);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                DVDCourseIMManage.getDVDCourseIMManage().sendImageMessage(courseImageMessage, new ImageListener(courseImageMessage,adapter));
            }
        }
    }

    public void onDestroy() {
        // Only drops the static reference, so the next getDVDCourseSendImageManager creates a
        // fresh instance with an empty queue; the old instance and its pending callbacks are not
        // touched.
        if (dvdCourseSendImageManager != null){
            dvdCourseSendImageManager = null;
        }
    }
}
