/*
 * Reacts to the QR code album save started by SaveQrCodeClickListener. On success it cancels any
 * toast and slides the dialog's first panel out to the left while the second panel, made visible,
 * slides in from the right, both over 500 ms. The slide distance is the dialog width set by
 * WxGroupInviteDialog, e.g. 864 px on a 1080 px screen.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.animation.ObjectAnimator;
import android.view.View;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.ImageDownloadListener;

class SaveQrCodeCallback extends ImageDownloadListener {
    final SaveQrCodeClickListener outer;

    SaveQrCodeCallback(SaveQrCodeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onFileDownloadFailed(DownloadException executor) {
        super.onFileDownloadFailed(executor);
        // Failure leaves both panels where they are.
        onSaveFinished();
    }

    @Override
    public void onFileDownloadSuccess(DownloadTask... executor) {
        super.onFileDownloadSuccess(executor);
        ToastUtils.cancel();
        android.animation.AnimatorSet set = new android.animation.AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(outer.parentLayout, "translationX", 0F, -outer.dialog.width).setDuration(500));
        set.start();
        outer.parentLayout2.setVisibility(View.VISIBLE);

        android.animation.AnimatorSet set2 = new android.animation.AnimatorSet();
        set2.playTogether(ObjectAnimator.ofFloat(outer.parentLayout2, "translationX", outer.dialog.width, 0F).setDuration(500));
        set2.start();
        onSaveFinished();
    }

    private void onSaveFinished() {
    }
}
