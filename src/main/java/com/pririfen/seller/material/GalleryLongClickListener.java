/*
 * Handles a long press on one gallery item. It resolves the item's image URL through the adapter,
 * dims the screen with the adapter's shared background view, and opens a SharePopupWindow whose
 * actions go to a GalleryPopupListener that holds this listener.
 */
package com.pririfen.seller.material;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.pririfen.seller.log.DVDDebugToggle;

class GalleryLongClickListener implements View.OnLongClickListener {

    final MaterialGalleryActivity.GalleryAdapter adapter;
    final MaterialGalleryActivity.GalleryAdapter.GalleryViewHolder holder;

    GalleryLongClickListener(MaterialGalleryActivity.GalleryAdapter adapter,
                             MaterialGalleryActivity.GalleryAdapter.GalleryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        String itemData = adapter.getItemUrl(holder);
        // Spacer items at either end of a multi-image list have no URL, so the press is left
        // unconsumed and no popup opens.
        if (itemData == null) {
            if (DVDDebugToggle.DEBUGD) {
                Log.d("MaterialGalleryActivity", "onLongClick: itemData is null");
            }
            return false;
        }
        adapter.backgroundView.setVisibility(View.VISIBLE);
        Context context = v.getContext();
        if (context == null) {
            return false;
        }
        SharePopupWindow popupWindow = new SharePopupWindow(context);
        popupWindow.togglePopup(v);
        popupWindow.setListener(new GalleryPopupListener(this));
        return true;
    }

}
