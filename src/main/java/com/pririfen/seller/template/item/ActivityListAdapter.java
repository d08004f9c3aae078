/*
 * Binds a horizontal strip of activity cards from the FeedItemBodyChildData list passed to
 * setItems, and sends a tapped card's command to the FeedItemListener given at construction.
 * getItemViewType decides whether a position is a regular card or the trailing "view more" cell,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder sets edge margins on every
 * cell, then fills only regular cards, choosing a "mine" panel or a "hot" panel from the item's
 * status strings. The list is kept by reference and read on every bind and click, so setItems must
 * run before the strip is shown.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

/**
 * 活动列表模块适配器
 */

class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ActivityViewHolder> {
    /**
     * Held by reference, not copied; while it is null getItemCount reports 0, so no bind or
     * view-type lookup runs.
     */
    private List<FeedItemBodyChildData> items;
    private FeedItemListener listener;

    /**
     * Taken from the feed item and used only to inflate the row layouts.
     */
    private Context context;

    ActivityListAdapter(BaseFeedItem baseFeedItem, FeedItemListener listener) {
        this.context = baseFeedItem.getContext();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        // Margins are reset on every bind because holders are recycled across positions; without
        // the else branches a reused cell would keep an edge cell's 20dp margin. For 3 items the
        // left margins are 20, 10, 10 dp and the right margins 0, 0, 20 dp.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        if (position == 0) {
            params.leftMargin = ScreenUtils.dpToPx(20f);
        } else {
            params.leftMargin = ScreenUtils.dpToPx(10f);
        }

        if (position == (items.size() - 1)) {
            params.rightMargin = ScreenUtils.dpToPx(20f);
        } else {
            params.rightMargin = 0;
        }
        holder.itemView.setLayoutParams(params);

        // The "view more" cell (type 1) still gets the edge margins above, but it skips the image
        // and status binding below.
        if (holder.getItemViewType() == 1) {
            return;
        }


        if (!TextUtils.isEmpty(items.get(position).getImageUrl())) {
            holder.image.loadUrl(items.get(position).getImageUrl());
        } else {
            holder.image.setImageResource(R.drawable.banner_default_img);
        }
        // Precedence: an ended activity (actStatus "1") shows the mine panel with "已结束", whatever
        // its sign status. Otherwise a non-empty signStatus shows the mine panel with its check-in
        // state. Only when signStatus is empty is the hot panel shown with join info.
        if (!TextUtils.isEmpty(items.get(position).getActStatus()) && "1".equals(items.get(position).getActStatus())) {
            holder.hotLayout.setVisibility(View.GONE);
            holder.mineLayout.setVisibility(View.VISIBLE);
            holder.recordText.setText("已结束");
            holder.recordImage.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(items.get(position).getSignStatus())) {
                holder.hotLayout.setVisibility(View.GONE);
                holder.mineLayout.setVisibility(View.VISIBLE);
                if ("1".equals(items.get(position).getSignStatus())) {
                    holder.recordText.setText("已打卡");
                    holder.recordImage.setVisibility(View.VISIBLE);
                } else {
                    holder.recordText.setText("未打卡");
                    holder.recordImage.setVisibility(View.GONE);
                }
            } else {
                // The divider line is first tied to the join label here, then hidden again below
                // when there is no join count, so the count rule overrides the join rule.
                if (!TextUtils.isEmpty(items.get(position).getJoinStatus()) && "1".equals(items.get(position).getJoinStatus())) {
                    holder.joinLabel.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.joinLabel.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                }
                // A join count of "3" renders as "3人加入"; "0" or null hides both the count and the
                // divider. Any other string, including an empty one, is shown as is before the
                // suffix.
                if ("0".equals(items.get(position).getJoinCount()) || items.get(position).getJoinCount() == null) {
                    holder.joinNum.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.joinNum.setVisibility(View.VISIBLE);
                    holder.joinNum.setText(items.get(position).getJoinCount() + "人加入");
                }
                holder.hotLayout.setVisibility(View.VISIBLE);
                holder.mineLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 gets the regular card layout and any other type gets the "view more" layout; both
        // use the same click handling.
        if (viewType == 2) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_book_store_3, parent, false);
            final ActivityViewHolder holder = new ActivityViewHolder(v);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not captured at creation, so the command
                    // matches the item currently shown; NO_POSITION, which means the holder no
                    // longer maps to an item, is ignored.
                    if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onCommand(items.get(holder.getAdapterPosition()).getCommand());
                    }
                }
            });
            return holder;
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_book_store_more, parent, false);
            final ActivityViewHolder holder = new ActivityViewHolder(v);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onCommand(items.get(holder.getAdapterPosition()).getCommand());
                    }
                }
            });
            return holder;
        }

    }

    public void setItems(List<FeedItemBodyChildData> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // 1: 查看更多, 2: 普通活动
    @Override
    public int getItemViewType(int position) {
        // Only lists longer than 6 turn their last entry into the "view more" cell. With 7 items
        // position 6 is type 1, while with 6 items every position is type 2.
        return items.size() > 6 && position == items.size() - 1 ? 1 : 2;
    }

    /**
     * Looks up the child views once per inflated row so that binds don't search the hierarchy
     * again. The same holder class serves both layouts, and only type 2 rows have these fields
     * read during binding.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        ILImageView image;
        LinearLayout hotLayout;
        LinearLayout mineLayout;
        TextView joinNum;
        TextView joinLabel;
        View line;
        TextView recordText;
        ILImageView recordImage;

        ActivityViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_book_store_3);
            hotLayout = itemView.findViewById(R.id.ll_hot_activity);
            mineLayout = itemView.findViewById(R.id.ll_mine_activity);
            joinLabel = itemView.findViewById(R.id.tv_hot_my_join);
            joinNum = itemView.findViewById(R.id.tv_hot_join_num);
            line = itemView.findViewById(R.id.view_line);
            recordText = itemView.findViewById(R.id.tv_mine_record);
            recordImage = itemView.findViewById(R.id.iv_has_record);
        }
    }
}
