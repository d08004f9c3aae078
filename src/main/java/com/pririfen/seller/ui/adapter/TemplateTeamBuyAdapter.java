/*
 * RecyclerView adapter for a row of group-buy items, each showing a title, current price, original
 * price and image from a FeedItemBodyChildDataPOJO. onBindViewHolder fills every text field on
 * each bind and clears any field whose source is empty. It loads the image asynchronously and
 * checks the result against the URL tagged on the image view. Clicks go to a FeedCommandExecutor
 * only when one was set before binding.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.template.FeedCommandExecutor;
import com.pririfen.seller.template.model.FeedItemBodyChildDataPOJO;
import com.pririfen.seller.template.model.FeedItemCommandDataPOJO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class TemplateTeamBuyAdapter extends RecyclerView.Adapter<TemplateTeamBuyAdapter.MyViewHolder> {
    private List<FeedItemBodyChildDataPOJO> list;
    private Context context;
    private FeedCommandExecutor mFeedCommandExecutor;
    /**
     * Written on each bind with the bound item's command, so it ends up holding the command of the
     * last row bound.
     */
    private FeedItemCommandDataPOJO mCommandDataPogo;

    public TemplateTeamBuyAdapter(Context context, List<FeedItemBodyChildDataPOJO> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only rows bound after this call get click listeners.
     */
    public void setItemOnClikListener(FeedCommandExecutor feedCommandExecutor) {
        mFeedCommandExecutor = feedCommandExecutor;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView oldPrice;
        TextView newPrice;


        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_home_whole_horirecycle);
            name = view.findViewById(R.id.tv_home_whole_horirecycle);
            newPrice= (TextView) view.findViewById(R.id.price_now_home_whole_horirecycle);
            oldPrice  = (TextView) view.findViewById(R.id.price_old_home_whole_horirecycle);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_home_whole_horirecycle, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    /**
     * Reached only when getItemCount is above zero, so the list is not null here.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //设置标题
        if (!TextUtils.isEmpty(list.get(position).getTitle())) {
            holder.name.setText(list.get(position).getTitle());
        } else {
            holder.name.setText("");
        }
        //设置现价
        if(!TextUtils.isEmpty(list.get(position).getNowPrice()))
        {
            // Prefixed with the yuan sign: a value of 12.50 shows as ¥12.50.
            String newPrice="¥"+list.get(position).getNowPrice();
            holder.newPrice.setText(newPrice);
        } else {
            holder.newPrice.setText("");
        }
        //设置原价
        if(!TextUtils.isEmpty(list.get(position).getPrePrice()))
        {
            // Same format for the original price; an empty value clears the field so a recycled
            // holder shows no old price.
            String oldPrice="¥"+list.get(position).getPrePrice();
            holder.oldPrice.setText(oldPrice);
        } else {
            holder.oldPrice.setText("");
        }
        //设置图片
        holder.imageView.setTag(list.get(position).getImageUrl());
        if(!TextUtils.isEmpty(list.get(position).getImageUrl()))
        {
            // Loads asynchronously and sets the bitmap only if the holder is still bound to this URL.
            ImageLoader.getInstance().loadImage(list.get(position).getImageUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // The null check keeps equals from being called on a null URI.
                    if (imageUri != null && imageUri.equals(holder.imageView.getTag())) {
                        holder.imageView.setImageBitmap(loadedImage);
                    }
                }
            });
        }
        //设置点击
        if (mFeedCommandExecutor != null) {
            // Captured on each bind, so a click sends the command of the item bound at that
            // moment.
            final FeedItemCommandDataPOJO command = list.get(position).getCommand();
            mCommandDataPogo = command;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFeedCommandExecutor.onCommandTouched(command);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
