/*
 * Renders one text message in a chat list inside IMBaseLayout's shared frame and drives its
 * delivery. bindMessage fills the bubble, avatar, name, time and decoded text, then
 * updateSendState maps the send state onto the spinner and failure badge. For a message waiting to
 * be sent, updateSendState also sends it through the chat service. A tap on the failure badge
 * resends, and SendMessageCallback writes success or failure back to the message and tells the
 * listener to refresh. A long press on the text opens a copy dialog.
 */
package com.pririfen.seller.im.base.layout;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.chat.parser.ChatTimeUtils;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.course.util.TextCopyHelper;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.net.URLDecoder;
import java.util.Date;

/**
 * 文本基础类
 */
public class IMBaseTextLayout extends IMBaseLayout<DVDZBMessage> implements View.OnLongClickListener {
    private View rootView;
    private TextView textView;
    private RelativeLayout failureLayout;
    private ImageView sendingView;
    private View bubbleView;
    /**
     * Cleared when the copy dialog is dismissed.
     */
    public boolean menuShowing;

    /**
     * Last text message bound; a later bindMessage with another message type keeps it.
     */
    private DVDCourseTextMessage textMessage;

    public IMBaseTextLayout(Context context) {
        super(context);
    }

    public IMBaseTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMBaseTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.im_message_text_layout, null);
        textView = rootView.findViewById(R.id.tv_im_text_message);
        // A long press on the text opens the copy dialog; taps on the failure badge go to onClick.
        textView.setOnLongClickListener(this);

        failureLayout = rootView.findViewById(R.id.rl_im_text_message_failure);
        failureLayout.setOnClickListener(this);

        sendingView = rootView.findViewById(R.id.iv_im_message_text_sending);
        bubbleView = rootView.findViewById(R.id.ll_im_text_message);

        contentLayout.addView(rootView);
    }

    public void bindMessage(DVDZBMessage message) {
        if (message != null && message instanceof DVDCourseTextMessage) {
            this.textMessage = (DVDCourseTextMessage) message;
        }
        String nickName = null;
        Uri headUri = null;
        String content = null;
        if (textMessage != null) {
            // Answers get the blue bubble and other messages the default one.
            if (textMessage.isAnswer()) {
                bubbleView.setBackground(ResourceUtils.getDrawable(R.drawable.img_course_message_blue));
            } else {
                bubbleView.setBackground(ResourceUtils.getDrawable(R.drawable.img_course_message));
            }
            DVDZBUserInfo user = textMessage.getUserInfo();
            if (user != null) {
                nickName = user.getUserName();
                headUri = user.getHeadUri() == null ? null : user.getHeadUri();
            }

            try {
                // URLDecoder also turns '+' into a space, so "a+b%20c" becomes "a b c"; when it
                // throws, for example on a malformed escape, Uri.decode is used instead, and that
                // keeps '+'.
                content = URLDecoder.decode(textMessage.getContent(), "UTF-8");
            } catch (Exception e) {
                content = Uri.decode(textMessage.getContent());
                e.printStackTrace();
            }
            // Parsed with 0L as the default; the row needs both the show flag and a positive time.
            long tempTime = StringUtilsKt.toLong(textMessage.getSendTime(), 0L);
            // 过滤掉时间为0的情况
            if (textMessage.isShowSendTime() && tempTime > 0) {
                timeView.setVisibility(VISIBLE);
                timeView.setText(ChatTimeUtils.formatCommentTime(new Date(tempTime)));
            } else {
                timeView.setVisibility(GONE);
            }
        } else {
            timeView.setVisibility(GONE);
        }
        // Applied even when no text message is bound, in which case the name and text are set from
        // null values.
        nameView.setText( StringUtilsKt.maskPhoneNumber( Uri.decode(nickName) ) );
        headView.loadBitmap(headUri);
        textView.setText(content);

        // Must follow the assignment of textMessage, because a state of 5 triggers the actual
        // send.
        updateSendState();
    }

    @Override
    public boolean onLongClick(View v) {
        TextCopyHelper.showCopyDialog(context, textView.getText().toString()).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                menuShowing = false;
            }
        });
        // Returning true consumes the long press so that no click follows it.
        return true;
    }

    public void updateSendState() {
        if (sendingView != null && failureLayout != null) {
            if (textMessage == null) {
                sendingView.setVisibility(GONE);
                failureLayout.setVisibility(GONE);
                return;
            }
            // The sending view's background must be an AnimationDrawable for this cast; a null
            // background is handled by the checks below.
            AnimationDrawable bg = (AnimationDrawable) sendingView.getBackground();
            switch (textMessage.getSendState()) {
                case 2://成功
                    sendingView.setVisibility(GONE);
                    failureLayout.setVisibility(View.GONE);
                    if (bg != null) {
                        bg.stop();
                    }
                    break;
                case 3://失败
                    sendingView.setVisibility(GONE);
                    failureLayout.setVisibility(View.VISIBLE);
                    if (bg != null) {
                        bg.stop();
                    }
                    break;
                case 1:// 进行中
                    sendingView.setVisibility(VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                    if (bg != null) {
                        bg.start();
                    }
                    break;
                case 5:// 等待发送
                    // Binding a waiting message sends it, and setting state 1 right after means a
                    // later rebind shows the spinner instead of sending again.
                    imService.sendMessage(textMessage.getSendRoomId(), CourseMessageFactory.toRongMessage(textMessage, false), new SendMessageCallback(textMessage));
                    textMessage.setSendState(1);
                    sendingView.setVisibility(VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                    if (bg != null) {
                        bg.start();
                    }
                    break;
                // State 4 hides both indicators without stopping the animation; values not listed
                // leave the views unchanged.
                case 4:
                    sendingView.setVisibility(GONE);
                    failureLayout.setVisibility(GONE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_im_text_message_failure:
                // Retry from the failure badge repeats what state 5 does: send again, mark the
                // message as in progress and start the spinner.
                AnimationDrawable bg = (AnimationDrawable) sendingView.getBackground();
                imService.sendMessage(textMessage.getSendRoomId(),CourseMessageFactory.toRongMessage(textMessage, false), new SendMessageCallback(textMessage));
                textMessage.setSendState(1);
                sendingView.setVisibility(View.VISIBLE);
                failureLayout.setVisibility(View.GONE);
                if (bg != null) {
                    bg.start(); // 开始动画
                }
                break;
        }
    }

    /**
     * 发送结果回调，更新消息的发送状态
     */
    class SendMessageCallback implements IRongCallback.ISendMessageCallback {
        /**
         * The message this send belongs to, so the result is written to it even if the layout is
         * rebound to another message in the meantime.
         */
        private DVDZBMessage message;

        public SendMessageCallback(DVDZBMessage message) {
            this.message = message;
        }

        /**
         * Nothing happens on attach; only the final result changes the state.
         */
        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onSuccess(Message message) {
            // The listener runs before the state is set, so a read inside onNotifyLayoutChange still sees
            // 1.
            if (sendMessageListener != null) {
                sendMessageListener.onNotifyLayoutChange();
            }
            if (this.message != null) {
                this.message.setSendState(2);
            }
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            // Same order as onSuccess: the listener is told first, then the state becomes 3
            // (failed).
            if (sendMessageListener != null) {
                sendMessageListener.onNotifyLayoutChange();
            }
            if (this.message != null) {
                this.message.setSendState(3);
            }
        }
    }

}
