/*
 * When the save button is clicked, shows a saving message and saves the invite's group QR code
 * image to the album, passing itself to SaveQrCodeCallback so the callback can reach the dialog
 * width and both panels.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.httpV3.download.DownloadHelper;

class SaveQrCodeClickListener implements View.OnClickListener {
    final WxGroupInviteDialog dialog;
    final TextView saveView;
    final LinearLayout parentLayout;
    final LinearLayout parentLayout2;

    SaveQrCodeClickListener(WxGroupInviteDialog dialog, TextView saveView, LinearLayout parentLayout, LinearLayout parentLayout2) {
        this.dialog = dialog;
        this.saveView = saveView;
        this.parentLayout = parentLayout;
        this.parentLayout2 = parentLayout2;
    }

    @Override
    public void onClick(View v) {
        saveView.setText("正在保存...");
        DownloadHelper.saveImageToAlbum(dialog.data.getGroupQrcode(), new SaveQrCodeCallback(this));
    }
}
