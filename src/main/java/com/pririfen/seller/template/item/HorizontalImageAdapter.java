/*
 * Shows a horizontally scrolling row of images from the FeedItemBodyChildData list passed to
 * setItems, with wider margins on the outer edges of the first and last cells. A tapped item's
 * command goes to the listener given at construction. The list is kept by reference and read at
 * bind time and at click time.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

/**
 * 水平可滑动的图片信息适配器
 */

public class HorizontalImageAdapter extends RecyclerView.Adapter<HorizontalImageAdapter.HorizontalImageViewHolder> {

    private List<FeedItemBodyChildData> items;
    private FeedItemListener listener;
    private Context context;

    HorizontalImageAdapter(BaseFeedItem baseFeedItem, FeedItemListener listener) {
        this.context = baseFeedItem.getContext();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(HorizontalImageViewHolder holder, int position) {
        // Margins are recomputed on each bind because recycled holders move between positions. For
        // 4 items the left margins are 20, 10, 10, 10 dp and the right margins 0, 0, 0, 20 dp; a
        // single item gets 20 dp on both sides.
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

        if (!TextUtils.isEmpty(items.get(position).getImageUrl())) {
            holder.image.loadUrl(items.get(position).getImageUrl());
        } else {
            // A missing URL shows the bundled default banner instead of leaving the previous image
            // on a recycled view.
            holder.image.setImageResource(R.drawable.banner_default_img);
        }
    }

    @Override
    public HorizontalImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bd_horizontal_image_list_item, parent, false);
        final HorizontalImageViewHolder holder = new HorizontalImageViewHolder(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read at tap time. NO_POSITION (-1) means the holder no
                    // longer maps to an item, so the tap is dropped rather than indexing items
                    // with it.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {

                        return;
                    }
                    listener.onCommand(items.get(holder.getAdapterPosition()).getCommand());
                }
            }
        });
        return holder;
    }

    public void setItems(List<FeedItemBodyChildData> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class HorizontalImageViewHolder extends RecyclerView.ViewHolder {
        ILImageView image;

        HorizontalImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
        }
    }
}
