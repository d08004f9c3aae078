/*
 * Binds each top-level comment row for the video comment sheet, reading and writing state held in
 * the owning VideoCommentDialog. A row shows one of three things: a placeholder for the no-data
 * marker bean, a voice clip whose play state follows dialog.playingPosition, or styled text. Below
 * it, loaded replies are rebuilt as inflated child views on every bind. Taps route back into the
 * dialog: voice taps go to playVoice, reply taps set replyPosition and replyCommentId before
 * showing its input dialog, delete confirmations call its presenter, and the more-replies link
 * calls loadComments with the reply wrapper so new replies land in the same bean.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.dvdservice.VideoService.videolist.VideoActionHelper;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CommentOnlyBean;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;

import java.util.List;

class CommentAdapter extends SingleLayoutAdapter<CommentOnlyBean> {

    /**
     * The owning dialog. Its package-visible fields (comments, playingPosition, replyPosition,
     * replyCommentId, pageStart, adapter, inputDialog, presenter) are read and written directly
     * from the bind and click code below.
     */
    private final VideoCommentDialog dialog;

    /**
     * The dialog passes its comments list here, and convertItem also reads dialog.comments
     * directly for sizes and positions.
     */
    CommentAdapter(VideoCommentDialog videoCommentDialog, Context context, int itemLayoutId, List datas) {
        super(context, itemLayoutId, datas);
        dialog = videoCommentDialog;
    }

    @Override
    protected void convertItem(CommonViewHolder holder, final CommentOnlyBean bean, final int position) {
        // The no-data marker appended by loadComments when the server returns no more data shows
        // only the placeholder text. It returns early, skipping avatar, content and reply binding.
        if (bean.isNoData()) {
            holder.setVisible(R.id.tv_no_data, true);
            holder.setVisible(R.id.v_line, false);
            holder.setVisible(R.id.ll_comment_child_lis, false);
            holder.setVisible(R.id.ll_item_warp, false);
            return;
        }
        // Visibility is reset on every bind because rows are recycled; a holder last used for the
        // placeholder or a voice row would otherwise keep those views hidden or shown.
        holder.setVisible(R.id.ll_item_warp, true);
        holder.setVisible(R.id.ll_comment_child_lis, true);
        holder.setVisible(R.id.v_line, true);
        holder.setVisible(R.id.tv_comment_detail, true);
        holder.setVisible(R.id.tv_no_data, false);
        holder.setVisible(R.id.ll_video_voice_message_play, false);
        ILImageView heardView = (ILImageView) holder.findView(R.id.ilv_comment_heard);
        heardView.loadUrl(bean.getAvatar());
        holder.setText(R.id.tv_comment_name, bean.getNickname());
        // Divider rule by list size: with 8 comments the line is hidden at position 6, and with 3
        // comments at position 2. Other rows keep the divider set visible above.
        if (dialog.comments.size() > 5 && dialog.comments.size() - 2 == position) {//处于评论的最后一条，直接把线消失
            holder.setVisible(R.id.v_line, false);
        } else if (dialog.comments.size() < 5 && dialog.comments.size() - 1 == position) {
            holder.setVisible(R.id.v_line, false);
        }
        //如果是声音
        if (!TextUtils.isEmpty(bean.getMidiInfo())) {
            holder.setVisible(R.id.ll_video_voice_message_play, true);
            holder.setVisible(R.id.tv_comment_detail, false);
            final ImageView playIcon = (ImageView) holder.findView(R.id.iv_video_voice_message_play);
            final ImageView defaultIcon = (ImageView) holder.findView(R.id.iv_video_voice_message_default);
            // Only the row matching dialog.playingPosition shows the animated icon. Every other
            // voice row is forced back to the static icon with its animation stopped, so the
            // rebind after notifyDataSetChanged in playVoice moves the playing state between rows.
            if (dialog.playingPosition == position) {
                defaultIcon.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
                AnimationDrawable drawable = (AnimationDrawable) playIcon.getBackground();
                if (drawable != null) {
                    drawable.start();
                }
            } else {
                defaultIcon.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
                AnimationDrawable drawable = (AnimationDrawable) playIcon.getBackground();
                if (drawable != null) {
                    drawable.stop();
                }
            }
            View view = holder.findView(R.id.rl_video_voice_message_play);

            // Bubble width grows with the duration value: below 10 it is 100dp, otherwise value/10
            // + 100, capped at 200. For example, 45 gives 104dp, and 1500 gives 250, which is
            // capped to 200dp. An empty duration leaves the width unchanged; a non-numeric one
            // makes parseInt throw during binding.
            if (!TextUtils.isEmpty(bean.getDuration())) {
                int time = Integer.parseInt(bean.getDuration());
                if (time >= 10) {
                    time = time / 10 + 100;
                    if (time > 200) {
                        time = 200;
                    }
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams1.width = ScreenUtils.dpToPx(time);
                    view.setLayoutParams(layoutParams1);
                } else {
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams1.width = ScreenUtils.dpToPx(100f);
                    view.setLayoutParams(layoutParams1);
                }
            }
            holder.setOnClickListener(R.id.ll_video_voice_message_play, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh message is built on each tap from the bean's media URL and duration.
                    // It is handed with this row's icons and position to playVoice, which decides
                    // whether to start or stop.
                    DVDCourseVoiceMessage voiceMessage = new DVDCourseVoiceMessage();
                    voiceMessage.setAudioURL(bean.getMidiInfo());
                    // A non-empty duration must be a decimal integer string, or parseInt throws on tap.
                    voiceMessage.setDuration(TextUtils.isEmpty(bean.getDuration()) ? 0 : Integer.parseInt(bean.getDuration()));
                    voiceMessage.setCourseId(bean.getId());
                    // The duration string is also used as the message uuid.
                    voiceMessage.setUuid(bean.getDuration() + "");
                    voiceMessage.setIsPlay(false);
                    voiceMessage.setUri(Uri.parse(bean.getMidiInfo()));
                    dialog.playVoice(voiceMessage, playIcon, defaultIcon, position);
                }
            });
            // The duration is shown with a double-quote seconds suffix.
            holder.setText(R.id.tv_voice_time, bean.getDuration() + "''");
            holder.setText(R.id.tv_voice_date, bean.getCreateTime());
        } else {//文字
            TextView textView = (TextView) holder.findView(R.id.tv_comment_detail);
            if (!TextUtils.isEmpty(bean.getContent())) {
                // Content and creation time are joined with three spaces. Both spans start at the
                // content length, so only the trailing spaces and time get the #999999 colour and
                // 12dp size; for content "nice" the styled range runs from index 4 to the end.
                SpannableString spannableString = new SpannableString(bean.getContent() + "   " + bean.getCreateTime());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), bean.getContent().length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), bean.getContent().length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } else {
                textView.setText("");
            }
        }
        //设置二级评论
        LinearLayout childCommentList = (LinearLayout) holder.findView(R.id.ll_comment_child_lis);
        // The more-replies link shows only when the reply wrapper reports more equal to 1.
        if (bean.getLevelTwoInfo() != null && bean.getLevelTwoInfo().getMore() == 1) {
            holder.setVisible(R.id.tv_child_more, true);
        } else {
            holder.setVisible(R.id.tv_child_more, false);
        }
        final View moreView = holder.findView(R.id.tv_child_more);
        if (bean.getLevelTwoInfo() != null && !CollectionUtils.isEmpty(bean.getLevelTwoInfo().getList())) {
            //有子列表
            childCommentList.setVisibility(View.VISIBLE);
            // Child views are removed before rebuilding because this LinearLayout is reused with
            // the recycled holder; without it, replies from earlier binds would pile up.
            childCommentList.removeAllViews();
            for (int i = 0; i < bean.getLevelTwoInfo().getList().size(); i++) {
                // Copy of the loop index captured by the delete callback, which removes the reply
                // at this index from the parent's reply list.
                final int originalPosition = i;
                final CommentOnlyBean child = bean.getLevelTwoInfo().getList().get(i);
                // Each reply reuses the top-level item layout, with its divider hidden and its own
                // nickname, avatar and text filled in.
                View view = View.inflate(dialog.getContext(), R.layout.itme_video_comment, null);
                ILImageView childHearView = view.findViewById(R.id.ilv_comment_heard);
                childHearView.loadUrl(child.getAvatar());
                ((TextView) view.findViewById(R.id.tv_comment_name)).setText(child.getOperate_nickname());
                view.findViewById(R.id.v_line).setVisibility(View.GONE);
                TextView textView = view.findViewById(R.id.tv_comment_detail);
                if (!TextUtils.isEmpty(child.getComment())) {
                    String commentText = child.getComment();
                    // When the reply targets someone, the text is prefixed with a reply marker and
                    // that person's nickname. The small time span then starts after this whole
                    // prefixed text.
                    if (!TextUtils.isEmpty(child.getOwn_nickname())) {
                        commentText = "回复" + " " + "@" + child.getOwn_nickname() + " " + commentText;
                    }
                    SpannableString spannableString = new SpannableString(commentText + "   " + child.getCreateTime());
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), commentText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(12, true), commentText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }
                childCommentList.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // getMyself is compared as a string to "1" to detect the user's own reply.
                        // Own replies open the option popup; others go straight to reply.
                        if (TextUtils.equals("" + child.getMyself(), "1")) {//是我自己
                            final CommentPopupDialog dialog1 = new CommentPopupDialog(dialog.getContext(), child, new CommentPopupDialog.CommentOptionListener() {
                                @Override
                                public void onOptionSelected(final CommentOnlyBean bean, int type) {
                                    switch (type) {
                                        case 1:
                                            //回复
                                            dialog.replyPosition = position;
                                            dialog.replyCommentId = bean.getId();
                                            dialog.inputDialog.bindComment(bean, 2);
                                            // likeCountView serves only as a handle to post the
                                            // show call onto the UI queue, so the input dialog
                                            // opens after the current click and popup handling
                                            // returns.
                                            dialog.likeCountView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.inputDialog.show();
                                                }
                                            });
                                            break;
                                        case 2:
                                            ContentDialogParams params = new ContentDialogParams();
                                            params.setContent("确定删除您的评论？");
                                            params.setLeftText("取消");
                                            params.setRightText("确定");
                                            final ConfirmDialog confirmDialog = new ConfirmDialog(dialog.getContext(), params) {
                                                @Override
                                                public void cancelClickCallBack() {
                                                    dismiss();
                                                }

                                                @Override
                                                public void okClickCallBack() {
                                                    dismiss();
                                                    dialog.presenter.deleteComment(dialog.contentId, bean.getId(), new VideoActionHelper.OnDeleteListener() {
                                                        @Override
                                                        public void onDeleteSuccess() {
                                                            // On success, the reply is removed from the parent
                                                            // bean's list by its captured index and the comment
                                                            // count drops by one. The count view must hold a
                                                            // plain integer for parseInt.
                                                            dialog.comments.get(position).getLevelTwoInfo().getList().remove(originalPosition);
                                                            dialog.adapter.notifyDataSetChanged();
                                                            int num = Integer.parseInt(dialog.commentCountView.getText().toString()) - 1;
                                                            dialog.titleNumView.setText("(" + num + ")");
                                                            dialog.commentCountView.setText(num + "");
                                                        }
                                                    });
                                                }
                                            };
                                            confirmDialog.show();
                                            break;
                                    }
                                }
                            });
                            dialog1.show();
                        } else {
                            //记录所点击的位置
                            dialog.replyPosition = position;
                            dialog.replyCommentId = child.getId();
                            dialog.inputDialog.bindComment(child, 2);
                            dialog.likeCountView.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.inputDialog.show();
                                }
                            });
                        }
                    }
                });
            }
            // The more link resumes reply paging. replyCommentId becomes the parent comment's id
            // and pageStart the wrapper's id; loadComments with this wrapper then sends a type 1
            // request and appends results into the wrapper's list.
            holder.setOnClickListener(R.id.tv_child_more, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.replyCommentId = bean.getId();
                    dialog.pageStart = bean.getLevelTwoInfo().getId();
                    dialog.loadComments(bean.getLevelTwoInfo(), dialog.adapter, moreView);
                }
            });
        } else {
            //无子列表
            childCommentList.setVisibility(View.GONE);
        }
    }
}
