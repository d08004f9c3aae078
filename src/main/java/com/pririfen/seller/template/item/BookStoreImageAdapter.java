/*
 * Shows a list of images from ImageUrlListBean entries and, on tap, opens
 * BookStoreImageScanActivity with a separate list of image strings and the tapped position. The
 * entries and that string list are set independently through setItems and setPickedImages, and
 * both are kept by reference.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.record.BookStoreImageScanActivity;
import com.pririfen.seller.template.bean.ImageUrlListBean;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表模块适配器
 */

class BookStoreImageAdapter extends RecyclerView.Adapter<BookStoreImageAdapter.BookStoreImageViewHolder> {
    private List<ImageUrlListBean> items;
    /**
     * Starts empty so that a tap before setPickedImages still passes a non-null list.
     */
    private List<String> pickedImages = new ArrayList<>();

    private Context context;


    BookStoreImageAdapter(BaseFeedItem baseFeedItem) {
        this.context = baseFeedItem.getContext();
    }

    @Override
    public void onBindViewHolder(BookStoreImageViewHolder holder, final int position) {
        // The position is stored as the row's tag on each bind, so the tag follows the holder as
        // it is recycled.
        holder.itemView.setTag(position);
        if (!TextUtils.isEmpty(items.get(position).getImageUrl())) {
            holder.image.loadUrl(items.get(position).getImageUrl());
        } else {
            // An empty URL is passed as null rather than skipped, so loadUrl runs on every bind
            // whatever the URL.
            holder.image.loadUrl(null);
        }
    }

    @Override
    public BookStoreImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_book_store_4, parent, false);
        final BookStoreImageViewHolder holder = new BookStoreImageViewHolder(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap passes pickedImages, not items, together with the adapter position, so
                // both lists are addressed by the same index.
                BookStoreImageScanActivity.openActivity(context, pickedImages, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    void setPickedImages(List<String> pickedImages) {
        this.pickedImages = pickedImages;
    }

    public void setItems(List<ImageUrlListBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    static class BookStoreImageViewHolder extends RecyclerView.ViewHolder {
        ILImageView image;


        BookStoreImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_book_store_4);
        }


    }
}
