/*
 * RecyclerView adapter for a grid of classify entries, each showing an image and a title from a
 * FeedItemBodyChildDataPOJO. onBindViewHolder tags the image view with its URL before starting an
 * async load, so a result that arrives after the holder has been rebound is dropped. Clicks go to
 * a FeedCommandExecutor, which must be set before rows are bound for their click listeners to be
 * installed.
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

public class TemplateClassifyAdapter extends RecyclerView.Adapter<TemplateClassifyAdapter.CustomViewHolder> {
    private List<FeedItemBodyChildDataPOJO> list;
    private Context context;
    private FeedCommandExecutor mFeedCommandExecutor;
    /**
     * Overwritten on every bind with the bound item's command, so it holds the command of the last
     * row bound.
     */
    private FeedItemCommandDataPOJO mCommandDataPogo;

    public TemplateClassifyAdapter(Context context, List<FeedItemBodyChildDataPOJO> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * Only rows bound after this call get click listeners; rows already on screen keep their state
     * until they are rebound.
     */
    public void setItemOnClikListener(FeedCommandExecutor feedCommandExecutor) {
        mFeedCommandExecutor = feedCommandExecutor;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public CustomViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_home_whole_classifyitem);
            textView = itemView.findViewById(R.id.tv_home_whole_classifyitem);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_home_whole_classify, parent, false);
        CustomViewHolder holder = new CustomViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        // With a null or empty list getItemCount returns 0, so this branch only covers a bind call
        // made anyway.
        if (list == null || list.size() == 0) {

        } else {
            //设置图片
            final String imageUrl = list.get(position).getImageUrl();
            // The tag is set even when the URL is empty, so a pending load for the holder's
            // earlier URL no longer matches and its result is discarded.
            holder.imageView.setTag(imageUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                // Loads asynchronously and sets the bitmap on the holder only if it is still bound to this url.
                ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (imageUrl.equals(holder.imageView.getTag())) {
                            holder.imageView.setImageBitmap(loadedImage);
                        }
                    }
                });

            }

            //设置标题
            if (!TextUtils.isEmpty(list.get(position).getTitle())) {
                // An empty or null title sets an empty string, so a recycled holder does not keep
                // the previous title.
                holder.textView.setText(list.get(position).getTitle());
            } else {
                holder.textView.setText("");
            }

            //设置点击
            if (mFeedCommandExecutor != null) {
                // The command is captured on each bind, so a click sends the command of the item
                // bound at that moment.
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

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
