/*
 * Receives the share popup's actions for the item held by its GalleryLongClickListener, and
 * reaches the adapter's loading and background views through that listener.
 */
package com.pririfen.seller.material;

import android.view.View;

import com.pririfen.seller.httpV3.download.DownloadHelper;

class GalleryPopupListener implements SharePopupWindow.PopupActionListener {

    final GalleryLongClickListener longClickListener;

    GalleryPopupListener(GalleryLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onSavePic() {
        // The loading view stays up until ShareCardRequestCallback hides it on download success or
        // failure.
        longClickListener.adapter.loadingView.setVisibility(View.VISIBLE);
        DownloadHelper.saveImageToAlbum(longClickListener.adapter.getItemUrl(longClickListener.holder),
                new ShareCardRequestCallback(GalleryPopupListener.this));
    }

    @Override
    public void onSaveAll() {
        // NOTHING
    }

    @Override
    public void onDismissed() {
        // Undoes the dim background that the long press made visible.
        longClickListener.adapter.backgroundView.setVisibility(View.GONE);
    }

}
