/*
 * Shows a bottom sheet for one comment, with a title line, an optional voice-message row, and
 * comment, delete and cancel buttons. The constructor stores the comment and listener and builds
 * the views at once, so the sheet is ready to show as soon as it is constructed. Comment and
 * delete both dismiss the sheet and then report the stored comment to the listener, with action 1
 * or 2. Cancel only dismisses.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CommentOnlyBean;

import java.util.ArrayList;

/**
 * 视频评论弹窗
 */

public class CommentPopupDialog extends android.support.design.widget.BottomSheetDialog {
    private TextView titleView;
    private TextView cancelView;
    private CommentOnlyBean commentBean;
    /**
     * Receives the chosen action. It may be null, and then the comment and delete buttons only
     * close the sheet.
     */
    private CommentOptionListener listener;
    private RelativeLayout voicePlayLayout;
    private TextView voiceTimeView;

    public interface CommentOptionListener {
        /**
         * 用户选中了一个操作选项
         *
         * @param action 1为评论选项，2为删除选项
         */
        void onOptionSelected(CommentOnlyBean commentBean, int action);
    }


    public CommentPopupDialog(Context context, CommentOnlyBean commentBean, CommentOptionListener listener) {
        super(context);
        new ArrayList<>();
        new ArrayList<>();
        this.commentBean = commentBean;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        View view = getLayoutInflater().inflate(R.layout.btm_pop_layout, null);
        setContentView(view);
        this.titleView = view.findViewById(R.id.tv_pop_title);
        this.cancelView = view.findViewById(R.id.tv_cancel);
        this.voiceTimeView = view.findViewById(R.id.tv_voice_time);
        this.voicePlayLayout = view.findViewById(R.id.rl_video_voice_message_play);

        // The content view's parent is the bottom sheet container, and clearing its background
        // lets the layout's own background show. Any failure here, such as a missing parent, is
        // only logged so the sheet still builds.
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each text falls back to a second field when the first is empty. A comment with empty
        // comment text but content "Nice" shows "Nice", and an empty nickname is replaced by the
        // operator nickname.
        String contentString = TextUtils.isEmpty(commentBean.getComment()) ? commentBean.getContent() : commentBean.getComment();
        String nickNameString = TextUtils.isEmpty(commentBean.getNickname()) ? commentBean.getOperate_nickname() : commentBean.getNickname();
        // A non-empty media info marks a voice comment. The title then shows only the name, and
        // the voice row shows the duration, so 15 is shown as 15''. Otherwise the row is hidden
        // and the title carries both name and text.
        if (!TextUtils.isEmpty(commentBean.getMidiInfo())) {
            voicePlayLayout.setVisibility(View.VISIBLE);
            this.voiceTimeView.setText(commentBean.getDuration() + "''");
            titleView.setText(nickNameString + ": ");
        } else {
            voicePlayLayout.setVisibility(View.GONE);
            titleView.setText(nickNameString + ": " + contentString);
        }
        view.findViewById(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs, and the comment passed back is always
                // the one given to the constructor.
                dismiss();
                if (listener != null) {
                    listener.onOptionSelected(CommentPopupDialog.this.commentBean, 1);
                }
            }
        });

        view.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onOptionSelected(CommentPopupDialog.this.commentBean, 2);
                }
            }
        });
    }
}
