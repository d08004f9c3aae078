/*
 * Builds a sign-in dialog from the dialog_sign layout when constructed, then shows it with an
 * optional message and image and closes it automatically after three seconds.
 */
package com.pririfen.seller.advertisement;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;

public class DVDSignWindowManage {
    private Context mContext;
    private ImageView mImageView;
    private Dialog mSignDialog;
    private TextView mSignTextView;

    public DVDSignWindowManage(Context context) {
        mContext = context;
        createSignWindow();
    }

    private void createSignWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign, null);
        mImageView = view.findViewById(R.id.dialog_sign_iv);
        mSignTextView = view.findViewById(R.id.tv_dialog_sign);
        // The view is inflated once, so each show only updates its text and image.
        mSignDialog = new AlertDialog.Builder(mContext, R.style.dialog).setView(view).create();
    }

    public void showSignWindow(String msg, Bitmap loadedImage) {
        if (!TextUtils.isEmpty(msg)) {
            // 把文本中的转义换行符换成真正的换行
            if (msg.contains("\\n")) {
                // The pair of characters backslash and n becomes a real line break, so text sent
                // as one line displays as two.
                msg = msg.replace("\\n", "\n");
            }
            mSignTextView.setText(msg);
        }
        if (mImageView != null && loadedImage != null) {
            mImageView.setImageBitmap(loadedImage);
        }
        if (mSignDialog != null) {
            mSignDialog.show();
            // The close is posted on the image view and runs 3000 ms later whether or not the user
            // has interacted.
            mImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSignDialog.dismiss();
                }
            }, 3000);
        }
    }
}
