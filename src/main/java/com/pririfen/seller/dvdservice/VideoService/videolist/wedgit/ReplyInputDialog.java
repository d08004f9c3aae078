/*
 * Shows an input dialog for replying to a comment, with a quoted view of that comment and a send
 * button that passes the typed text to a listener. A comment and reply type can be bound before or
 * after the dialog is created: bindComment renders only once the views exist, and initViews in
 * onCreate renders whatever was bound earlier. Dismissing clears the bound comment and type, so
 * the next show starts unbound. Each show opens the soft keyboard shortly afterward.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CommentOnlyBean;
import com.pririfen.seller.ui.dialog.BaseDialog;

/**
 * 评论输入弹窗
 */

public class ReplyInputDialog extends BaseDialog {
    private TextView sendView;
    private EditText inputView;
    private TextView quoteNameView;
    private TextView quoteDetailView;
    private LinearLayout voiceLayout;
    private TextView quoteTimeView;
    /**
     * Called on every send tap without a null check, so the listener given to the constructor must
     * be non-null.
     */
    private ReplySubmitListener listener;
    private CommentOnlyBean commentBean;
    // 回复的类型，-1 为未设置
    private int replyType = -1;

    public interface ReplySubmitListener {
        void onSubmit(String content, EditText inputView, int type, String replyTarget);
    }

    public ReplyInputDialog(Context context, ReplySubmitListener listener) {
        super(context);
        this.listener = listener;
    }

    private void initViews() {
        this.sendView = findViewById(R.id.tv_send_comment);
        this.inputView = (EditText) findViewById(R.id.et_comment);
        this.quoteNameView = findViewById(R.id.tv_recomment_name);
        this.voiceLayout = findViewById(R.id.ll_video_voice_message_play);
        this.quoteDetailView = findViewById(R.id.tv_recomment_detail);
        this.quoteTimeView = findViewById(R.id.tv_voice_time);
        // 根据是否为语音评论切换引用内容的显示
        if (quoteDetailView != null && commentBean != null) {
            // Type 2 quotes the operator nickname and the comment text. Any other type, including
            // -1, quotes the nickname and the content. A voice comment shows only the name plus
            // the duration, so 8 is shown as 8''.
            if (!TextUtils.isEmpty(commentBean.getMidiInfo())) {
                quoteDetailView.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                quoteNameView.setText(commentBean.getOperate_nickname() + ": ");
                if (replyType == 2) {
                    quoteNameView.setText(commentBean.getOperate_nickname() + ": ");
                } else {
                    quoteNameView.setText(commentBean.getNickname() + ": ");
                }
                quoteTimeView.setText(commentBean.getDuration() + "''");
            } else {
                quoteDetailView.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                if (replyType == 2) {
                    quoteDetailView.setText(commentBean.getOperate_nickname() + ": " + commentBean.getComment());
                } else {
                    quoteDetailView.setText(commentBean.getNickname() + ": " + commentBean.getContent());
                }
            }
        }

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is the bound comment's operator nickname, or null when nothing is
                // bound. The EditText itself is passed along with its text.
                listener.onSubmit(inputView.getText().toString(), inputView, replyType, commentBean != null ? commentBean.getOperate_nickname() : null);
            }
        });
    }

    /**
     * Does nothing until onCreate has found the input view. After that, it focuses the view and
     * asks the input method service to show the keyboard for it.
     */
    private void showKeyboard() {
        if (inputView != null) {
            // 获取焦点
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
            inputView.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) inputView.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(inputView, 0);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After this reset, a later show without bindComment has no quote and sends type -1 with a
        // null target. The quote views used here exist only after onCreate.
        this.commentBean = null;
        this.replyType = -1;
        quoteDetailView.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
    }

    /**
     * 绑定评论实体类
     *
     * @param bean      被回复的评论
     * @param replyType 回复的类型
     */
    public void bindComment(CommentOnlyBean bean, int replyType) {
        commentBean = bean;
        this.replyType = replyType;
        // 根据是否为语音评论切换引用内容的显示
        if (quoteDetailView != null && commentBean != null) {
            if (!TextUtils.isEmpty(bean.getMidiInfo())) {
                quoteDetailView.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                quoteNameView.setText(commentBean.getOperate_nickname() + ": ");
                if (replyType == 2) {
                    quoteNameView.setText(commentBean.getOperate_nickname() + ": ");
                } else {
                    quoteNameView.setText(commentBean.getNickname() + ": ");
                }
                quoteTimeView.setText(commentBean.getDuration() + "''");
            } else {
                quoteDetailView.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                if (replyType == 2) {
                    quoteDetailView.setText(commentBean.getOperate_nickname() + ": " + commentBean.getComment());
                } else {
                    quoteDetailView.setText(commentBean.getNickname() + ": " + commentBean.getContent());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.video_comment_dialog);
        initViews();
        setFullS();
    }

    @Override
    public void show() {
        super.show();
        // The Handler posts to the calling thread's looper, so the keyboard request runs 100 ms
        // after show has returned and the window has been attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 100);
    }
}
