/*
 * Binds a list of comment bodies into feed-detail comment rows and turns taps on them into
 * callbacks on the adapter's item listener. bindItem fills each row from list.get(position) and
 * tags both the whole row and the "more" entry with that position. onClick is registered on both
 * views, reads the tag back, and routes a row tap to onItemClicked and a "more" tap to
 * onItemChildClicked. The showEnd flag, set true by the constructor, gates the "more" entry.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.util.templibrary.Common.Utils.FrescoUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.community.CommentBody;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.util.BnDateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;

public class FeedDetailCommentAdapter extends ClickableItemAdapter implements View.OnClickListener {

    /**
     * Held by reference; setList only replaces the reference, and nothing in this class redraws
     * the rows after a swap.
     */
    private List<CommentBody> list;
    boolean showEnd;

    public FeedDetailCommentAdapter(List<CommentBody> list, Context context, ItemListener observer) {
        super(observer, context);
        this.list = list;
        // 默认展示
        setShowEnd(true);
    }

    public void setList(List<CommentBody> list) {
        this.list = list;
    }

    public void setShowEnd(boolean show) {
        showEnd = show;
    }

    public List<CommentBody> getList() {
        return list;
    }

    @Nullable
    public CommentBody getCommentBody(int position) {
        // A null list, or a position at or past the end, yields null instead of throwing.
        if (list != null && list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    protected void bindItem(View convertView, @NonNull ItemViewHolder viewHolder, int position) {
        // Only the first row shows the section title block; 0 and 8 are the values of View.VISIBLE
        // and View.GONE, and every other row hides the block explicitly.
        if (position == 0) {
            ViewUtil.setChildViewVisibility(convertView, R.id.fl_comment_title, 0);
        } else {
            ViewUtil.setChildViewVisibility(convertView, R.id.fl_comment_title, 8);
        }
        viewHolder.findView(convertView, R.id.tv_comment_title);
        ItemListener observer = getAdapterViewObserver();
        // The listener may be absent; when present, it is told about every row as it is bound,
        // before the row's content is filled.
        if (observer != null) {
            observer.onItemAppear(this, viewHolder, position);
        }

        SimpleDraweeView iv_comment_head = (SimpleDraweeView) viewHolder.findView(convertView, R.id.iv_comment_head);
        TextView tv_commen_name = (TextView) viewHolder.findView(convertView, R.id.tv_commen_name);
        TextView tv_commen_time = (TextView) viewHolder.findView(convertView, R.id.tv_commen_time);
        TextView tv_commen_content = (TextView) viewHolder.findView(convertView, R.id.tv_commen_content);
        View view = viewHolder.findView(convertView, R.id.rl_fresh_comment);
        View rl_addmore = viewHolder.findView(convertView, R.id.fl_comment_addmore);
        CommentBody commentBody = list.get(position);
        UserInformation userInfo = commentBody.userInfo;
        if (userInfo != null) {
            FrescoUtil.loadHttpImage(iv_comment_head, userInfo.headImage);
        } else {
            iv_comment_head.setImageURI((Uri) null);
        }
        // Without userInfo the row shows "游客", and the avatar is cleared.
        String nickname = userInfo == null ? "游客" : userInfo.getNickname();
        String commentStr = commentBody.content;
        // For a reply, the label_comment_name format is filled with the replied-to user's nickname
        // and put in front of the text; if the format were "Reply %s: ", nickname Ann and content
        // "ok" would give "Reply Ann: ok".
        if (commentBody.replyUserInfo != null) {
            String replyName = commentBody.replyUserInfo.getNickname();
            String replyFormat = context.getString(R.string.label_comment_name);
            commentStr = String.format(replyFormat, replyName) + commentStr;
        }
        tv_commen_name.setText(nickname);
        tv_commen_time.setText(BnDateUtils.getFreshDate(context, commentBody.cTime));
        tv_commen_content.setText(commentStr);

        // Both clickable views carry the row position as their tag, and onClick casts it back to
        // Integer, so these tags must stay Integer values.
        rl_addmore.setTag(position);
        view.setTag(position);
        rl_addmore.setOnClickListener(this);
        view.setOnClickListener(this);

        // "more" entry only on the last item, and only when there is more than one
        if (showEnd && position > 0 && position == getCount() - 1) {
            // With three comments only position 2 shows the entry; with a single comment, position
            // 0 fails the position > 0 test and the entry stays hidden.
            rl_addmore.setVisibility(View.VISIBLE);
        } else {
            rl_addmore.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createItemView(int position) {
        return View.inflate(context, R.layout.item_feeddetail_comment, null);
    }

    @Override
    public void onClick(@NonNull View v) {
        ItemListener adapterView = getAdapterViewObserver();
        // Without a listener, taps are ignored.
        if (adapterView == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_fresh_comment:
                // A row tap passes a null view holder and the tagged position; a tap on the "more"
                // entry passes the tapped view itself.
                adapterView.onItemClicked(this, null, (Integer) v.getTag());
                break;
            case R.id.fl_comment_addmore:
                adapterView.onItemChildClicked(v, this, (Integer) v.getTag());
                break;
            default:
                break;
        }
    }
}
