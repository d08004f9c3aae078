/*
 * Shows a list of image URLs as cards and opens a tapped image in a ShareImageDialog. Both
 * constructors keep the caller's list by reference, so refreshData shows whatever changes the
 * caller has made to that list. The fullScreen flag picks which ShareImageDialog constructor is
 * used. When a background bitmap was given, each opened dialog gets it as its window background
 * right after it is shown.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.share.view.library.ItemSpaceDecoration;
import com.pririfen.service.dvdshare.model.ShareCallback;

import java.util.List;

/**
 * 图片模式适配器
 */

class ImageCardAdapter extends RecyclerView.Adapter<ImageCardAdapter.ImageCardViewHolder> {
    /**
     * One spacing helper shared by all items: it sets a card's width when the view is created and
     * adjusts each bound view from its position and the item count.
     */
    private ItemSpaceDecoration viewHelper = new ItemSpaceDecoration();
    private List<String> images;
    private Bitmap backgroundBitmap;
    /**
     * Last dialog opened, kept so that a second tap while it is still showing is ignored.
     */
    private ShareImageDialog fullScreenDialog;
    /**
     * Stays false unless the three-argument constructor sets it.
     */
    private boolean fullScreen;

    public ImageCardAdapter(List<String> images, Bitmap backgroundBitmap) {
        this.images = images;
        this.backgroundBitmap = backgroundBitmap;
    }


    public ImageCardAdapter(List<String> images, Bitmap backgroundBitmap, boolean fullScreen) {
        this.images = images;
        this.backgroundBitmap = backgroundBitmap;
        this.fullScreen = fullScreen;
    }

    @Override
    public void onBindViewHolder(final ImageCardViewHolder holder, final int position) {
        viewHelper.apply(holder.itemView, position, getItemCount());
        holder.image.loadUrl(images.get(position));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one image dialog at a time; once the previous one is dismissed, the next
                // tap replaces it with a fresh dialog.
                if (null != fullScreenDialog && fullScreenDialog.isShowing()) return;
                if (fullScreen) {
                    fullScreenDialog = new ShareImageDialog(ActivityTracker.getInstance().getTopActivity(), images.get(position), true);
                } else {
                    fullScreenDialog = new ShareImageDialog(ActivityTracker.getInstance().getTopActivity(), images.get(position));
                }
                // Each dialog gets a new, plain ShareCallback, so share results are not passed
                // back to this adapter.
                fullScreenDialog.setShareListener(new ShareCallback());
                fullScreenDialog.show();
                Window window = fullScreenDialog.getWindow();
                // Applied only after show, and skipped when either the window or the bitmap is
                // null.
                if (null != window && backgroundBitmap != null) {
                    window.setBackgroundDrawable(new BitmapDrawable(CommonApplication.getAppContext().getResources(), backgroundBitmap));
                }
            }
        });
    }

    @Override
    public ImageCardViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View cardView = layoutInflater.inflate(R.layout.card_image_layout, parent, false);
        viewHelper.setItemWidth(parent, cardView);
        return new ImageCardViewHolder(cardView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public class ImageCardViewHolder extends RecyclerView.ViewHolder {
        public final ILImageView image;

        public ImageCardViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ilv_material);
        }
    }
}
