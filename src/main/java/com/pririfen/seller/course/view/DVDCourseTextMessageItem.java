/*
 * Renders one text chat message in a course: the sender's head image and name, the decoded message
 * text, and a sending spinner or failure marker driven by the message's numeric send state. bind
 * fills the views and then calls updateSendState. A resend can start from send state 5 or from a
 * tap on the failure marker; it goes through ChatManager with a MessageSendCallback, which writes
 * state 2 or 3 back into the message and asks the adapter to refresh. Long-pressing the text opens
 * a copy dialog and keeps longPressing true until that dialog is dismissed.
 */
package com.pririfen.seller.course.view;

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

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseMessageAdapter;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.course.util.CourseTextLinkHandler;
import com.pririfen.seller.course.util.TextCopyHelper;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.pririfen.service.imservice.ChatManager;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.net.URLDecoder;

public class DVDCourseTextMessageItem extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private TextView contentView;
    private TextView nameView;
    private ILImageView headImage;
    private ImageView sendingView;
    private RelativeLayout failureLayout;
    private ChatManager messageSender;
    private DVDCourseTextMessage message;
    private CourseMessageAdapter adapter;
    /**
     * Set true by onLongClick and back to false when the copy dialog is dismissed; nothing in this
     * class reads it.
     */
    public boolean longPressing = false;

    public DVDCourseTextMessageItem(final Context context) {
        super(context);
        init(context);
    }

    public DVDCourseTextMessageItem(final Context context, final AttributeSet attrs,
                                    final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DVDCourseTextMessageItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only inflates the layout into this item; the child views are looked up later in
     * onFinishInflate, so the view fields stay null until that has run.
     */
    private void init(final Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.course_text_message_item, this);
    }

    private void bindViews() {
        headImage = findViewById(R.id.iv_course_text_message_head);
        nameView = findViewById(R.id.tv_course_text_message_name);
        RelativeLayout contentLayout = findViewById(R.id.rl_course_text_message_content);
        contentView = findViewById(R.id.tv_course_text_message_content);
        sendingView = findViewById(R.id.iv_course_text_sending);
        failureLayout = findViewById(R.id.rl_course_message_send_failure);
        failureLayout.setOnClickListener(this);
        // The sender is fetched when the views are looked up and serves every resend from this
        // item.
        messageSender = ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey());
        contentView.setOnLongClickListener(this);
    }

    /**
     * Fills the views from message; with a null message the name, head image and text all get null
     * values and the send indicators are hidden. The type argument is not used here, and the
     * adapter is kept for the resend callback's refresh.
     */
    public void bind(DVDCourseTextMessage message, CourseMessageAdapter adapter, String type) {
        this.adapter = adapter;
        this.message = message;
        String headURL = null;
        String userName = null;
        String content = null;
        if (message != null) {
            DVDZBUserInfo userInfo = message.getUserInfo();
            if (userInfo != null) {
                userName = userInfo.getUserName();
                Uri uri = userInfo.getHeadUri();
                headURL = uri == null ? null : uri.toString();
            }

            try {
                // URLDecoder also turns '+' into a space, so "a+b%20c" becomes "a b c"; any
                // exception, such as one from a malformed percent escape, falls back to
                // Uri.decode, which leaves '+' as it is.
                content = URLDecoder.decode(message.getContent(), "UTF-8");
            } catch (Exception ex) {
                content = Uri.decode(message.getContent());
                ex.printStackTrace();
            }
        }

        // The name is URI-decoded before the phone-number mask is applied, so the mask works on
        // plain text.
        nameView.setText(StringUtilsKt.maskPhoneNumber(Uri.decode(userName)));
        headImage.loadUrl(headURL);
        contentView.setText(content);
        // 处理超链接
        CourseTextLinkHandler.attach(context, contentView, this);
        updateSendState(message);
    }

    public void updateSendState(DVDCourseTextMessage message) {
        // Returns without change until onFinishInflate has looked up the views.
        if (sendingView == null || failureLayout == null) {
            return;
        }

        if (message == null) {
            sendingView.setVisibility(GONE);
            failureLayout.setVisibility(GONE);
            return;
        }

        // States 1 and 5 start the spinner's frame animation, states 2 and 3 stop it, and state 4
        // hides both indicators while leaving the animation as it is.
        AnimationDrawable sendingAnimation = ((AnimationDrawable) sendingView.getBackground());
        switch (message.getSendState()) {
            // 发送中
            case 1:
                sendingView.setVisibility(VISIBLE);
                failureLayout.setVisibility(GONE);
                if (sendingAnimation != null) {
                    sendingAnimation.start();
                }
                break;
            // State 2 is what the resend callback writes on success, so both indicators are
            // hidden.
            case 2:
                sendingView.setVisibility(GONE);
                failureLayout.setVisibility(GONE);
                if (sendingAnimation != null) {
                    sendingAnimation.stop();
                }
                break;
            // State 3 is what the callback writes on error; it shows the tappable failure marker.
            case 3:
                sendingView.setVisibility(GONE);
                failureLayout.setVisibility(VISIBLE);
                if (sendingAnimation != null) {
                    sendingAnimation.stop();
                }
                break;
            // 重发
            case 5:
                // Sends at once and then moves the message to state 1, so a later updateSendState
                // for this message shows the spinner instead of sending again.
                messageSender.sendMessage(message.getSendRoomId(),
                        CourseMessageFactory.toRongMessage(message, false),
                        new MessageSendCallback(message));
                message.setSendState(1);
                sendingView.setVisibility(VISIBLE);
                failureLayout.setVisibility(GONE);
                if (sendingAnimation != null) {
                    sendingAnimation.start();
                }
                break;
            case 4:
                sendingView.setVisibility(GONE);
                failureLayout.setVisibility(GONE);
                break;
        }
    }

    /***
     * 消息重发回调
     */
    class MessageSendCallback implements IRongCallback.ISendMessageCallback {
        /**
         * The message this resend belongs to, kept apart from the item's own field so the result
         * lands on it even if the item has since been bound to another message.
         */
        private DVDCourseTextMessage message;

        public MessageSendCallback(final DVDCourseTextMessage message) {
            this.message = message;
        }

        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onSuccess(Message message) {
            // On success the message becomes state 2 and the adapter refresh lets its row show
            // that; adapter is read from the enclosing item at callback time, not when the resend
            // began.
            if (this.message != null) {
                this.message.setSendState(2);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            if (this.message != null) {
                // An error maps to state 3, which brings back the failure marker on the next
                // refresh.
                this.message.setSendState(3);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the child views and wires the click and long-click listeners once inflation has
        // finished.
        bindViews();
    }

    @Override
    public void onClick(View v) {
        // A tap on the failure marker resends the bound message the same way state 5 does, and
        // shows the spinner right away without waiting for a refresh.
        if (v.getId() == R.id.rl_course_message_send_failure) {
            AnimationDrawable sendingAnimation = ((AnimationDrawable) sendingView.getBackground());
            messageSender.sendMessage(message.getSendRoomId(),
                    CourseMessageFactory.toRongMessage(message, false), new MessageSendCallback(message));
            message.setSendState(1);
            sendingView.setVisibility(VISIBLE);
            failureLayout.setVisibility(GONE);
            if (sendingAnimation != null) {
                sendingAnimation.start();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {

        // The flag goes up before the dialog opens and is cleared only by the dialog's dismiss
        // listener.
        longPressing = true;
        TextCopyHelper.showCopyDialog(context, contentView.getText().toString())
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        longPressing = false;
                    }
                });

        // Returning true consumes the long press, so no ordinary click is dispatched for it.
        return true;
    }
}
