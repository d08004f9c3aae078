/*
 * Lists comments, each with nickname, avatar, text, a relative time and an own-comment tag, with
 * an optional header view before them and an optional footer view after them. getItemCount and
 * getItemViewType lay out the rows as type 0 for the header, 2 for the footer and 1 for each
 * comment. onCreateViewHolder and onBindViewHolder switch on those types, and getDataPosition
 * removes the header offset so a row can index the comment list. setComments, setHeaderView and
 * setFooterView replace this shared state and notify the RecyclerView. setComments must run before
 * the first layout, because every row count reads the list.
 */
package com.pririfen.seller.bookstore.perusal;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.bookstore.CommentDataListBean;
import com.pririfen.service.dvdaccount.AccountManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @description 书城-试读页评论列表adapter
 */
public class PerusalCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View headerView;

    private View footerView;

    private List<CommentDataListBean> comments;

    private OnCommentClickListener clickListener;

    @Override
    public int getItemCount() {
        // Header and footer each add one row, so a header, a footer and 3 comments give 5 rows.
        if (headerView != null && footerView != null) {
            return comments.size() + 2;
        }
        if (headerView == null && footerView == null) {
            return comments.size();
        }
        if (headerView != null) {
            return comments.size() + 1;
        }
        return comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header can only be row 0. The footer takes the last row, so with a header, a footer
        // and 3 comments it is row 4.
        if (position == 0 && headerView != null) {
            return 0;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // The signed-in user's id is compared below with each comment's author id to decide on the
        // own-comment tag.
        String selfId = AccountManager.getInstance().getUserModel().getUserId();
        // Header and footer rows keep their own views and get no data binding.
        if(getItemViewType(position) == 0) {
            return;
        }
        if (holder1.getItemViewType() == 2){//底部视图
            return;
        }
        // With a header, layout position 1 maps to comments index 0.
        final int dataPosition = getDataPosition(holder1);
        final CommentDataListBean comment = comments.get(dataPosition);
        if (holder1 instanceof CommentViewHolder) {
            CommentViewHolder holder = (CommentViewHolder)holder1;
            holder.nickNameView.setText(comment.getNickName());
            holder.contentView.setText(comment.getContent());
            holder.timeView.setText(getRelativeTime(comment.getCreateTime()));
            // The separator is hidden under the last comment only.
            if (dataPosition == comments.size()-1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(comment.getHeadIcon())) {
                holder.headIconView.loadUrl(comment.getHeadIcon());//设置评论头像
            } else {
                holder.headIconView.setImageResource(R.drawable.ic_head_default);
            }

            // An empty author id never shows the tag, even when the signed-in id is empty too.
            if (!TextUtils.isEmpty(comment.getUserId()) && TextUtils.equals(comment.getUserId(), selfId)){
                holder.myCommentView.setVisibility(View.VISIBLE);
            } else {
                holder.myCommentView.setVisibility(View.GONE);
            }

            // The listener captures the index and bean from this bind, so a click reports the item
            // as it was when last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onCommentClick(dataPosition, comment);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The supplied header and footer views are wrapped as they are; only comment rows inflate
        // the item layout.
        if (headerView != null && viewType == 0) {
            return new CommentViewHolder(headerView);//头视图
        }
        if (footerView != null && viewType == 2) {
            return new CommentViewHolder(footerView);//底部视图
        }

        View comment = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_perusal_comment, parent, false);
        return new CommentViewHolder(comment);
    }

    public void setComments(List<CommentDataListBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView, boolean canLoadMore) {
        this.footerView = footerView;
        // The footer is announced as an insert at the last row index of the new count.
        if (getItemCount() > 0) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        this.notifyItemInserted(0);
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.clickListener = listener;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView nickNameView;
        private TextView contentView;
        private TextView timeView;
        private ILImageView headIconView;//评论用户头像
        private TextView myCommentView;//我的评论标签
        private TextView lineView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Only the header skips the view lookups; footer and comment views both run them.
            if (itemView == headerView) {
                return;
            }
            nickNameView = itemView.findViewById(R.id.tv_perusal_user_name);
            contentView = itemView.findViewById(R.id.tv_perusal_content);
            timeView = itemView.findViewById(R.id.tv_perusal_time);
            headIconView = itemView.findViewById(R.id.iv_perusal_comment_head);
            myCommentView = itemView.findViewById(R.id.tv_my_comment);
            lineView = itemView.findViewById(R.id.tv_line);
        }


    }

    /**
     * Uses the layout position, so the index matches the row as it is currently drawn.
     */
    private int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    public interface OnCommentClickListener{
        void onCommentClick(int position,CommentDataListBean comment);
    }

    /**
     * 根据评论时间信息，显示相对时间
     * @param time 评论创建时间信息
     */
    private String getRelativeTime(String time) {
        // The input is a Unix time in seconds. Up to one minute old, or any future time, gives
        // 1分钟前; up to 30 minutes gives 30分钟前; older but after today's midnight gives 今天; anything
        // else gives a yyyy-MM-dd date.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String timeText = "";
        long currentDate = new Date(System.currentTimeMillis()).getTime();
        long diff = StringUtilsKt.parseLongOrNull(time)*1000;
        // Midnight is taken in UTC+8. At 10:00 there, (now + 8h) mod one day is 10h, so
        // subtracting it gives 00:00 that day; a comment from 09:00 is then 1h old and after
        // midnight, so it shows 今天.
        long dayMs = 24*60*60*1000L;

        //当天零点（东八区）的毫秒数
        long createDate = currentDate-(currentDate+8*60*60*1000L)%dayMs;

        //距评论创建的毫秒数
        long differLong = System.currentTimeMillis() - diff;
        //一分钟内
        if (differLong <= 60 * 1000) {
            timeText = "1分钟前";
        }
        //半个小时内
        else if (differLong > 60 * 1000 && differLong <= 30 * 60 * 1000) {
            timeText = "30分钟前";
        }else if (diff > createDate && diff - createDate < dayMs && differLong > 30 * 60 * 1000) {
            timeText = "今天";
        } else {
            // This date string is formatted in the device's default time zone, not the fixed UTC+8
            // used for midnight above.
            timeText = formatDate(time, "yyyy-MM-dd");
        }
        return timeText;
    }

    /**
     *格式化时间
     * @param timeStr 待转换时间
     * @param type 转换样式
     */
    private String formatDate(String timeStr, String type) {
        // Seconds are scaled to milliseconds before being formatted.
        Long timestamp = StringUtilsKt.parseLongOrNull(timeStr)*1000;
        return new SimpleDateFormat(type).format(new Date(timestamp));
    }
}
