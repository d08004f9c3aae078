/*
 * Shows a top-bar ad image in a dialog using the Dialog_Fullscreen style, which closes itself two
 * seconds after show and then calls TopBarDismissCallback. A tap on the image runs the bean's
 * command through DVDCommandManage and closes the dialog early, and a touch below the image closes
 * it too. With a null context nothing is built, so show does nothing and isShowing stays false.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.httpV3.model.advert.AdvertTopBarBean;

public class AdvertTopBarDialog implements View.OnTouchListener, View.OnClickListener {
    private Dialog dialog;
    private Context context;
    private View view;
    private ImageView imageView;
    private AdvertTopBarBean bean;
    private TopBarDismissCallback listener;

    public AdvertTopBarDialog(Context context, AdvertTopBarBean bean, Bitmap bitmap) {
        this.context = context;
        this.bean = bean;
        setupView(bitmap);
    }

    public void setListener(TopBarDismissCallback listener) {
        this.listener = listener;
    }

    private void setupView(Bitmap bitmap) {
        if(context != null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_advert_top_bar, null);
            view.setOnTouchListener(this);
            imageView = view.findViewById(R.id.iv_advert_top_bar);
            imageView.setOnClickListener(this);

            if(imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_Fullscreen);
            builder.setView(view);
            dialog = builder.create();
            // Lets the back key close the bar before the timer.
            dialog.setCancelable(true);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if(dialog != null) {
            dialog.show();
            // Each show call posts its own 2000 ms timer on the image view, which dismisses the
            // dialog and then notifies the listener.
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_advert_top_bar) {
            // Without a command the tap still closes the dialog.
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
        // Only dismisses: the two-second timer notifies the listener.
        if (event.getY() > imageView.getBottom()) {
            dialog.dismiss();
        }
        // Returns false so the touch is not consumed.
        return false;
    }

    public interface TopBarDismissCallback {
        void onDismiss();
    }
}
