/*
 * Shows a hint line in a chat list. Each constructor inflates the hint layout into this view and
 * caches its text view, and setMessage then fills that text from a message. Only an IMHintMessage
 * supplies text, URI-decoded from its content; any other message, or null, clears the text because
 * messageContent stays null.
 */
package com.pririfen.seller.im.base.layout;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.im.group.bean.chat.IMHintMessage;
import com.pririfen.seller.video.model.message.DVDZBMessage;

/**
 * IM通知消息layout
 */
public class IMBaseHintLayout extends RelativeLayout {

    private TextView messageText;

    public IMBaseHintLayout(Context context) {
        super(context);
        initView(context);
    }

    public IMBaseHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IMBaseHintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.im_message_hint_layout, this);
        findViews();
    }

    private void findViews() {
        messageText = findViewById(R.id.tv_im_hint_message);
    }

    public void setMessage(DVDZBMessage message) {
        String messageContent = null;
        if (message != null && message instanceof IMHintMessage){
            IMHintMessage IMHintMessage = (IMHintMessage) message;
            // Uri.decode turns percent escapes such as %20 into characters but leaves '+'
            // unchanged.
            messageContent = Uri.decode(IMHintMessage.getContent());
        }
        messageText.setText(messageContent);
    }
}
