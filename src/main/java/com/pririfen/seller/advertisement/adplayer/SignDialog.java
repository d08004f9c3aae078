/*
 * Wraps an AlertDialog that shows a sign-in tip and logo and closes itself three seconds after
 * show. The constructor inflates the views and builds the dialog, so show can be called right
 * after construction. show fills the views, displays the dialog and posts a delayed cancel on a
 * main-looper handler. The cancel and dismiss callbacks both clear that handler, so a dialog
 * closed earlier leaves no pending cancel behind.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;

public class SignDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private Context context;
    private Dialog dialog;
    private TextView signText;
    private ImageView signImage;
    /**
     * Bound to the main looper, so the delayed cancel runs on the UI thread whichever thread calls
     * show.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public SignDialog(Context context) {
        this.context = context;
        initViews();
    }


    @SuppressLint("InflateParams")
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the AlertDialog builder supplies the container.
        View targetView = inflater.inflate(R.layout.dialog_sign, null);
        signImage = targetView.findViewById(R.id.dialog_sign_iv);
        signText = targetView.findViewById(R.id.tv_dialog_sign);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        builder.setView(targetView);
        dialog = builder.create();
        // Registering this object for both callbacks is what removes the pending auto-cancel when
        // the dialog closes.
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);

    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show(String tip, Bitmap logo) {
        // An empty tip or a null logo keeps whatever the views showed before.
        if (!TextUtils.isEmpty(tip)) {
            // Turns the two-character sequence backslash then n into a real line break, so a tip
            // typed as "Day 1\nDone" shows on two lines.
            if (tip.contains("\\n")) {
                tip = tip.replace("\\n", "\n");
            }
            signText.setText(tip);
        }
        if (logo != null) {
            signImage.setImageBitmap(logo);
        }
        dialog.show();

        // Skips the cancel if the dialog has already closed or the hosting Activity is finishing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {

                    if (context != null) {
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                    }
                    dialog.cancel();
                }
            }
        }, 3000);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Removes every pending message on this handler, including the 3000 ms cancel.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.removeCallbacksAndMessages(null);
    }
}
