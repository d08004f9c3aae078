/*
 * Binds a list of feed comments to list rows through BnBaseAdapter. Each row shows the author's
 * avatar, name, time and content; for a reply, the content is prefixed with the replied-to user's
 * name. The first row also shows a section title. The last row shows a see-more button when it is
 * not the first row and showEnd is on. Row and button clicks carry the row position as a view tag
 * and are forwarded to the IAdapterViewObserver, which is also told of each row as it is bound.
 */
package com.pririfen.seller.feed.detail;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.httpV3.model.feed.FeedCommentBody;
import com.pririfen.seller.ui.adapter.BnBaseAdapter;
import com.pririfen.seller.ui.adapter.BnViewHolder;
import com.pririfen.seller.util.DVDDateUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FeedDetailCommentAdapter extends BnBaseAdapter implements View.OnClickListener {
    private List<FeedCommentBody> list;
    /**
     * Controls the see-more button on the last row; the constructor turns it on.
     */
    boolean showEnd;

    public FeedDetailCommentAdapter(List<FeedCommentBody> list, Context context, IAdapterViewObserver adapterViewObserver) {
        super(adapterViewObserver, context);
        this.list = list;
        setShowEnd(true);
    }

    /**
     * Only swaps the reference; no change notification is sent here.
     */
    public void setList(List<FeedCommentBody> list) {
        this.list = list;
    }

    public void setShowEnd(boolean show){
        this.showEnd = show;
    }

    public List<FeedCommentBody> getList() {
        return list;
    }

    @Nullable
    public FeedCommentBody getCommentBody(int index) {
        // Returns null when no list is set or the index is past the end.
        if (list != null && list.size() > index) {
            return list.get(index);
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return list == null ? 0 : list.size();
    }

    @Override
    protected void cooking(View v, @NonNull BnViewHolder viewHolder, int position) {
        // Only the first row shows the comment section title.
        if (position == 0) {
            viewHolder.setChildViewVisibility(v, R.id.fl_comment_title, View.VISIBLE);
        } else {
            viewHolder.setChildViewVisibility(v, R.id.fl_comment_title, View.GONE);

        }
        viewHolder.get(v, R.id.tv_comment_title);
        IAdapterViewObserver avo = getAdapterViewObserver();
        if (avo != null) {
            // The observer hears of each row as it is bound, before the row's fields are filled.
            avo.onItemAppear(this, viewHolder, position);
        }
        SimpleDraweeView mCommentHeadIv = (SimpleDraweeView) viewHolder.get(v, R.id.iv_comment_head);
        TextView mCommentNameTv = (TextView) viewHolder.get(v, R.id.tv_commen_name);
        TextView mCommentTImeTv = (TextView) viewHolder.get(v, R.id.tv_commen_time);
        TextView mCommentCote = (TextView) viewHolder.get(v, R.id.tv_commen_content);
        View mCommentTitle = viewHolder.get(v, R.id.rl_fresh_comment);
        View mCommentAddMoreBtn = viewHolder.get(v, R.id.fl_comment_addmore);
        FeedCommentBody comment = list.get(position);
        UserInformation userInfo = comment.userInfo;
        if (userInfo != null) {
            FrescoUtil.loadHttpImage(mCommentHeadIv, userInfo.headImage);
        } else {
            // Clears a recycled avatar when the comment has no author.
            mCommentHeadIv.setImageURI((Uri) null);
        }

        // A comment without user info shows the fixed guest name.
        String mCommenName = userInfo == null ? "游客" : userInfo.getNickname();
        String mCommentContent = comment.content;
        if (comment.replyUserInfo != null) {//是一条回复，需要加回复XXX：
            String mReplyName = comment.replyUserInfo.getNickname();
            // A reply gets a prefix made by formatting label_comment_name with the replied-to
            // nickname, placed before the content.
            String mPrefix = String.format(mContext.getString(R.string.label_comment_name), mReplyName);
            mCommentContent = mPrefix + mCommentContent;
        }

        mCommentNameTv.setText(mCommenName);
        // cTime is turned into a Long and passed to getFreshDate for display.
        mCommentTImeTv.setText(DVDDateUtil.getFreshDate(mContext, Long.valueOf(comment.cTime)));
        mCommentCote.setText(mCommentContent);
        // Both clickable views store the position as their tag, which onClick casts back to int.
        mCommentAddMoreBtn.setTag(position);

        mCommentTitle.setTag(position);

        mCommentAddMoreBtn.setOnClickListener(this);
        mCommentTitle.setOnClickListener(this);

        // 仅在最后一条（非第一条）评论后显示"查看更多"
        if (showEnd&&position > 0&&position==getCount()-1) {
            mCommentAddMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mCommentAddMoreBtn.setVisibility(View.GONE);
        }

    }

    @Override
    protected View createView(int position) {
        return View.inflate(mContext, R.layout.item_feeddetail_comment, null);
    }

    @Override
    public void onClick(@NonNull View v) {
        IAdapterViewObserver avo = this.getAdapterViewObserver();
        if (avo != null) {
            switch (v.getId()) {
                case R.id.rl_fresh_comment:
                    // A row click is reported as an item click with no view holder.
                    int pos = (int) v.getTag();
                    avo.onItemClicked(this, null, pos);
                    break;
                case R.id.fl_comment_addmore:
                    // The see-more tap is reported as a child click that passes the button view
                    // itself.
                    int tag = (int) v.getTag();
                    avo.onItemChildClicked(v, this, tag);
                    break;
                default:
                    break;
            }
        }
    }
}
