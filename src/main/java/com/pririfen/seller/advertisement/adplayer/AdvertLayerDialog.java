/*
 * Shows an ad image in a centered dialog. Tapping the image runs the bean's command content
 * through DVDCommandManage and closes the dialog, and a touch outside the image's bounds also
 * closes it. Every dismissal, whatever its cause, reaches the LayerDismissCallback through the
 * dialog's dismiss listener, so the listener may be set any time before the dialog closes.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.httpV3.model.advert.AdvertLayerBean;

public class AdvertLayerDialog implements View.OnTouchListener, View.OnClickListener {
    private Dialog dialog;
    private Context context;
    private ImageView imageView;
    private AdvertLayerBean bean;
    private LayerDismissCallback listener;

    public AdvertLayerDialog(Context context, AdvertLayerBean bean, Bitmap bitmap) {
        this.context = context;
        this.bean = bean;
        setupDialog(bitmap);
    }

    private void setupDialog(Bitmap bitmap) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_advert_layer, null);
        // Touches the image does not consume reach this root view's onTouch, which handles the
        // outside-tap case.
        view.setOnTouchListener(this);

        imageView = view.findViewById(R.id.iv_advert_layer);
        imageView.setOnClickListener(this);

        if(imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BnDialog_dialog);
        builder.setView(view);
        dialog = builder.create();
        // The listener field is read at dismiss time, not captured here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setListener(LayerDismissCallback listener) {
        this.listener = listener;
    }

    public void show() {
        if(dialog != null) {
            dialog.show();
            // Centers the window on every show.
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_advert_layer) {
            // Without a bean or command the tap still closes the dialog; the command content is
            // handled with a null bundle.
            if (bean != null && bean.getCommand() != null) {
                new DVDCommandManage(context).handleUrlWithBundle(bean.getCommand().getContent(), null);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Compares the touch point with the image's left, top, right and bottom edges; e.g. a tap
        // at y 10 on an image whose top is 120 closes the dialog.
        if (event.getY() < imageView.getTop() || event.getY() > imageView.getBottom() ||
                event.getX() < imageView.getLeft() || event.getX() > imageView.getRight()) {
            dialog.dismiss();
        }
        // Returns false so the touch is not consumed here.
        return false;
    }

    /**
     * Called once per dismissal, from the dialog's dismiss listener.
     */
    public interface LayerDismissCallback {
        void onDismiss();
    }
}
