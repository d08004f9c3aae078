/*
 * Sends image messages one at a time through DVDCourseIMManage, queueing any that arrive while one
 * is in flight. sendImageMessage enqueues the message and calls executeSend only when isSending is
 * false. Each send gets an ImageListener whose success or error callback sets the message state,
 * asks the IMSendMassageListener to refresh the layout, and calls executeSend for the next item.
 * The chain ends when the queue is empty or null, which sets isSending back to false.
 */
package com.pririfen.seller.im.base.manager;

import com.pririfen.seller.course.manager.DVDCourseIMManage;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.im.base.constant.MessageState;
import com.pririfen.seller.im.base.listener.IMSendMassageListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 描述: 消息发送功能类
 * <p>
 * <p>
 * 图片消息加入到队列中发送
 * 发送成功或者失败后发送下一个
 */
public class IMSendImageManager {

    // 单例管理类
    private static IMSendImageManager dvdCourseSendImageManager;

    // 图片发送队列
    private LinkedBlockingQueue<DVDCourseImageMessage> mLinkedBlockingQueue;

    //是否正在发送
    private boolean isSending;

    //消息发送刷新接口（发送消息成功或者失败都将改变状态）
    private IMSendMassageListener mIMSendMassageListener;

    //单例管理类
    public static IMSendImageManager getIMSendImageManager() {

        // Created lazily; onDestroy clears it, so the next call starts with no queue and no
        // listener.
        if (dvdCourseSendImageManager == null) {
            dvdCourseSendImageManager = new IMSendImageManager();
        }
        return dvdCourseSendImageManager;
    }

    /**
     * 私有构造函数
     */
    private IMSendImageManager() {
    }

    public void setIMSendMassageListener(IMSendMassageListener listener) {
        this.mIMSendMassageListener = listener;
    }

    /**
     * 发送图片消息
     *
     * @param dvdCourseImageMessage
     */
    public void sendImageMessage(DVDCourseImageMessage dvdCourseImageMessage) {

        // Created on first use and again after onDestroy has nulled it.
        if (mLinkedBlockingQueue == null) {
            mLinkedBlockingQueue = new LinkedBlockingQueue<>();
        }
        // A null message is not queued, but if the manager is idle it still calls executeSend,
        // which picks up anything already waiting.
        if (dvdCourseImageMessage != null) {
            mLinkedBlockingQueue.add(dvdCourseImageMessage);
        }
        // 未在发送时开始发送，正在发送则等待队列依次处理
        if (!isSending) {
            executeSend();
        }
    }

    /**
     * 执行发送函数
     */
    private void executeSend() {
        // The queue is null after onDestroy, so a callback arriving later ends the chain here.
        if (mLinkedBlockingQueue == null) {
            isSending = false;
            return;
        } else {
            DVDCourseImageMessage dvdCourseImageMessage = mLinkedBlockingQueue.poll();
            //队列为空时结束发送
            if (dvdCourseImageMessage == null) {
                isSending = false;
                return;
            }
            //如果已经发送成功就跳过
            if (dvdCourseImageMessage.getSendState() == MessageState.MESSAGE_SEND_DEFAULT) {
                // MESSAGE_SEND_DEFAULT is the state onSuccess sets. For a queue of A (default) and
                // B (failure), A is dropped and B is sent, because failed messages are sent again.
                executeSend();
                return;
            }
            // isSending stays true until a callback's executeSend finds nothing left; meanwhile
            // sendImageMessage only enqueues.
            isSending = true;
            // The message is marked as sending and the layout refreshed before the send starts, so
            // the list shows progress at once.
            dvdCourseImageMessage.setSendState(MessageState.MESSAGE_SEND_ING);
            if (mIMSendMassageListener != null) {
                mIMSendMassageListener.onNotifyLayoutChange();
            }
            // 执行发送图片操作,发送后设置发送状态
            DVDCourseIMManage.getDVDCourseIMManage().sendImageMessage(dvdCourseImageMessage, new ImageListener(dvdCourseImageMessage));
        }
    }

    /**
     * 置空本类
     */
    public void onDestroy() {
        if (dvdCourseSendImageManager != null) {
            dvdCourseSendImageManager = null;
        }
        if (mLinkedBlockingQueue != null) {
            mLinkedBlockingQueue = null;
        }
        if (mIMSendMassageListener != null) {
            mIMSendMassageListener = null;
        }
    }

    /**
     * 发送图片监听
     */
    class ImageListener extends RongIMClient.SendImageMessageCallback {

        /**
         * Each send has its own listener bound to its message, so callbacks update the right one
         * even while others are queued.
         */
        private DVDCourseImageMessage dvdCourseImageMessage;

        public ImageListener(DVDCourseImageMessage courseImageMessage) {
            this.dvdCourseImageMessage = courseImageMessage;
        }

        @Override
        public void onAttached(Message message) {
        }

        @Override
        public void onError(Integer integer, RongIMClient.ErrorCode code) {
            // Only the Message overload below advances the queue; this one just calls the base
            // class.
            super.onError(integer, code);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode code) {
            // 标记为发送失败
            if (dvdCourseImageMessage != null) {
                // A failed message keeps MESSAGE_SEND_FAILURE; if it is queued again, executeSend
                // sends it again.
                dvdCourseImageMessage.setSendState(MessageState.MESSAGE_SEND_FAILURE);
                if (mIMSendMassageListener != null) {
                    mIMSendMassageListener.onNotifyLayoutChange();
                }
            }
            // 发送下一张图片
            executeSend();
        }

        @Override
        public void onProgress(Message message, int progress) {
        }

        @Override
        public void onSuccess(Message message) {
            // 发送成功后恢复为默认状态
            if (dvdCourseImageMessage != null) {
                // Because of this state, executeSend drops the message if it is queued again.
                dvdCourseImageMessage.setSendState(MessageState.MESSAGE_SEND_DEFAULT);
                if (mIMSendMassageListener != null) {
                    mIMSendMassageListener.onNotifyLayoutChange();
                }
            }
            // 发送下一张图片
            executeSend();
        }
    }

}
