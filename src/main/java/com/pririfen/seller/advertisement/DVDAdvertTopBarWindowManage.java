/*
 * Shows an advert image in a fullscreen, cancelable dialog and closes it after two seconds, on a
 * tap below the image, or on a tap on the image, which first hands the advert's command content to
 * DVDCommandManage. The constructor builds the view and dialog at once, so showWindow only has to
 * show them. With a null context nothing is built and showWindow does nothing.
 */
package com.pririfen.seller.advertisement;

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

/**
 * 开屏广告
 * 项目：seller
 */

public class DVDAdvertTopBarWindowManage implements View.OnClickListener, View.OnTouchListener {

    private Context mContext;
    private View view;
    private ImageView imageView;
    private Dialog mDialog;
    private AdvertTopBarBean advertTopBarBean;

    public interface ITopBarOnDismiss {
        void onDismiss();
    }

    // 广告消失的回调
    private ITopBarOnDismiss mITopBarOnDismiss;

    /**
     * The dialog is built right away from the given bitmap; a null bitmap leaves the image view
     * empty but the dialog is still created.
     */
    public DVDAdvertTopBarWindowManage(Context context, AdvertTopBarBean advertTopBarBean, Bitmap bitmap) {
        this.mContext = context;
        this.advertTopBarBean = advertTopBarBean;
        createSignWindow(bitmap);
    }

    /**
     * 设置广告消失时候的处理回调
     */
    public void setITopBarOnDismiss(ITopBarOnDismiss ITopBarOnDismiss) {
        this.mITopBarOnDismiss = ITopBarOnDismiss;
    }

    /**
     * 创建开屏广告
     */
    private void createSignWindow(Bitmap bitmap) {
        if (mContext != null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_advert_top_bar, null);
            // The touch listener sits on the root view, so taps outside the image still reach
            // onTouch.
            view.setOnTouchListener(this);
            imageView = view.findViewById(R.id.iv_advert_top_bar);
            imageView.setOnClickListener(this);
            // 显示图片
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }

            //显示广告
            mDialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen).setView(view).create();
            // Cancelable, so the back key also closes the dialog.
            mDialog.setCancelable(true);
        }
    }

    /**
     * 显示广告图片
     */
    public void showWindow() {
        if(mDialog != null) {
            mDialog.show();
            //2秒后回收该页面
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDialog.dismiss();
                    if(mITopBarOnDismiss != null) {
                        mITopBarOnDismiss.onDismiss();
                    }
                }
            }, 2000);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        //点击图片下方区域时收起广告
        // Only dismisses: the 2-second timer in showWindow() fires the callback, as after a back
        // key or an image tap.
        if (motionEvent.getY() > imageView.getBottom()) {
            mDialog.dismiss();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_advert_top_bar:
                // 处理跳转
                if(advertTopBarBean != null && advertTopBarBean.getCommand() != null) {
                    DVDCommandManage commandManage = new DVDCommandManage(mContext);
                    // The command's content is passed with a null bundle.
                    commandManage.handleUrlWithBundle(advertTopBarBean.getCommand().getContent(), null);
                }

                // 对话框关闭
                if(mDialog != null) {
                    mDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
