/*
 * Comment input row with an EditText and a send view. A tap on send passes the text to the
 * registered listener when it is not empty, and otherwise shows a toast. With no listener set,
 * taps do nothing, not even the empty-text toast.
 */
package com.pririfen.seller.im.group.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;

public class GroupCommentMessageInputLayout extends RelativeLayout {
    private EditText inputEdit;
    private View sendView;
    private OnCommentMessageInputListener listener;
    public GroupCommentMessageInputLayout(Context context) {
        super(context);
        init(context);
    }

    public GroupCommentMessageInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupCommentMessageInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_group_comment_message_input, this);
        inputEdit = findViewById(R.id.edt_group_comment_input);
        sendView = findViewById(R.id.tv_group_comment_input_send);
        sendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The whole text is sent as typed; whitespace-only input counts as non-empty.
                    if (inputEdit.getText() != null && !TextUtils.isEmpty(inputEdit.getText())){
                        listener.onCommentSubmit(inputEdit.getText().toString());
                    } else {
                        ToastUtils.showLong("评论不能为空!");
                    }
                }
            }
        });
    }

    public void clearInput(){
        if (inputEdit != null){
            // Setting null leaves the EditText empty.
            inputEdit.setText(null);
        }
    }

    public void setOnCommentMessageInputListener(OnCommentMessageInputListener listener){
        this.listener = listener;
    }

    public interface OnCommentMessageInputListener{
        void onCommentSubmit(String message);
    }
}
