/*
 * Shows an advertisement image in a centered dialog and sends a tap on it to a command handler.
 * The constructor inflates the layer view and builds the dialog at once, so showAdvertLayerWindow
 * can be called right after construction. A shared flag in DVDCPMManage is set true on show and
 * false on dismiss, and an optional dismiss callback is notified. A touch outside the image bounds
 * closes the dialog. A tap on the image runs the bean's command, if it has one, and then closes
 * the dialog.
 */
package com.pririfen.seller.advertisement;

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

public class DVDAdvertLayerWindowManage implements View.OnClickListener, View.OnTouchListener {


    private Context mContext;
    View view;
    ImageView imageView;
    AdvertLayerBean advertLayerBean;

    private Dialog mDialog;

    /**
     * Optional listener, read only at the moment of dismissal, so it must be set before the dialog
     * closes to be notified.
     */
    IAdvertLayerOnDismiss mIAdvertLayerOnDismiss;

    public DVDAdvertLayerWindowManage(Context mContext, AdvertLayerBean advertLayerBean, Bitmap choiceIndexLayer) {
        this.mContext = mContext;
        this.advertLayerBean = advertLayerBean;
        createSignWindow(choiceIndexLayer);
    }


    /**
     * 创建广告弹层
     */
    private void createSignWindow(Bitmap choiceIndexLayer) {
        view = LayoutInflater.from(mContext).inflate(R.layout.view_advert_layer, null);
        view.setOnTouchListener(this);
        imageView = (ImageView) view.findViewById(R.id.iv_advert_layer);
        imageView.setOnClickListener(this);
        // With a null bitmap the image view keeps whatever the layout gives it.
        if (imageView != null && choiceIndexLayer != null) {
            imageView.setImageBitmap(choiceIndexLayer);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.BnDialog_dialog);
        mDialog = builder.setView(view).create();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the shared flag on every dismissal path: outside touch, image tap, or any
                // other dismissal of the dialog.
                DVDCPMManage.isShow = false;
                if (null != mIAdvertLayerOnDismiss) {
                    mIAdvertLayerOnDismiss.onLayerDismiss();
                }
            }
        });
    }


    /**
     * 展示广告弹层
     */
    public void showAdvertLayerWindow() {
        if (mDialog != null) {
            DVDCPMManage.isShow = true;
            mDialog.show();
            mDialog.getWindow().setGravity(Gravity.CENTER);
        }
    }


    public void setIAdvertLayerOnDismiss(IAdvertLayerOnDismiss iAdvertLayerOnDismiss) {
        this.mIAdvertLayerOnDismiss = iAdvertLayerOnDismiss;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Any touch beyond the image's edges, measured in its parent's coordinates, dismisses the
        // dialog.
        if (motionEvent.getY() < imageView.getTop() || motionEvent.getY() > imageView.getBottom() || motionEvent.getX() < imageView.getLeft() || motionEvent.getX() > imageView.getRight()) {
            mDialog.dismiss();
        }
        // Returning false leaves the event unconsumed, so normal touch handling continues.
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_advert_layer:
                if (null != this.advertLayerBean && this.advertLayerBean.getCommand() != null) {
                    DVDCommandManage commandManage = new DVDCommandManage(mContext);
                    commandManage.handleUrlWithBundle(this.advertLayerBean.getCommand().getContent(), null);
                }
                // Dismisses even when no command was run.
                if (mDialog != null) mDialog.dismiss();
        }
    }

    public interface IAdvertLayerOnDismiss {
        void onLayerDismiss();
    }

}
