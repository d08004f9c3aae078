/*
 * Download callback for saving one gallery image to the album. It keeps the base listener's
 * handling of success and failure, then hides the gallery's loading overlay, reached through the
 * popup listener and long-click listener chain.
 */
package com.pririfen.seller.material;

import android.view.View;

import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.ImageDownloadListener;

class ShareCardRequestCallback extends ImageDownloadListener {

    final GalleryPopupListener popupListener;

    ShareCardRequestCallback(GalleryPopupListener popupListener) {
        this.popupListener = popupListener;
    }

    private void hideLoading() {
        popupListener.longClickListener.adapter.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFileDownloadFailed(DownloadException exception) {
        // The base listener is called first, then the overlay is hidden, on failure as on success.
        super.onFileDownloadFailed(exception);
        hideLoading();
    }

    @Override
    public void onFileDownloadSuccess(DownloadTask[] tasks) {
        super.onFileDownloadSuccess(tasks);
        hideLoading();
    }

}
