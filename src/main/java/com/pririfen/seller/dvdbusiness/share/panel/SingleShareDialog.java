/*
 * Shows a bottom sheet with a single share target, picked by a platform code, and a heading picked
 * by a content type. Tapping the target does one of two things. For code 8 it copies a link to the
 * clipboard, shortened when possible. For any other code it posts an H5CallBackEvent naming the
 * platform, hands the data to the ShareClient singleton, and dismisses. Every dismissal (close
 * buttons, back, outside touch, or after a share) posts a second event marked destroy. Callers
 * construct the dialog, set the callback before the user taps, then call show.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.share.bean.H5CallBackEvent;
import com.pririfen.seller.util.ShortLinkUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.service.dvdshare.ShareClient;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.pririfen.service.dvdshare.model.ShareData;

import org.greenrobot.eventbus.EventBus;

/**
 * 单个分享菜单的弹框
 */
public class SingleShareDialog {

    /**
     * Assigned at the end of the constructor; the click listeners read it later, which is why they
     * check it for null.
     */
    private Dialog dialog;
    /**
     * 当前的分享回调
     */
    private ShareCallback callback;
    /**
     * Guards the one-time width setup in show.
     */
    private boolean firstShow = true;

    /**
     * Measured from the tracked current activity; its x becomes the dialog width.
     */
    private final Point screenSize;
    /**
     * Event code per platform: 4 → "1", 5 → "0", 1 → "2", 2 → "3". It stays null for copy-link and
     * unmatched codes, and postShareEvent then leaves the event's platform unset.
     */
    private String sharePlatformType;

    public SingleShareDialog(final Context context, final ShareData data, final int platform, final int contentType) {
        // Inflated without a parent and handed to the dialog builder below; the passed context is
        // used only here and for the clipboard.
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_single_share, null);
        // The dialog is built on this tracked activity, not on the passed context.
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        screenSize = StatusBarUtil.getScreenSize(activity);

        ImageView iconView = view.findViewById(R.id.iv_share_icon);
        TextView nameView = view.findViewById(R.id.tv_share_platform_name);
        //关闭
        view.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
        //分享卡片关闭
        view.findViewById(R.id.tv_share_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });

        TextView linksTipView = view.findViewById(R.id.tv_material_share_card_links_tip);
        // Only 4, 1 and 2 change the heading; any other value keeps the layout's own text.
        switch (contentType) {
            case 4: //链接
                linksTipView.setText("分享链接至");
                break;
            case 1: //文案
                linksTipView.setText("分享文案至");
                break;
            case 2: //图片
                linksTipView.setText("分享图片至");

                break;
        }

        // Each matched code sets icon, label and event code; an unmatched code keeps the layout
        // defaults, yet a tap still reaches share with that code.
        switch (platform) {
            case 4: //分享给微信好友
                iconView.setImageResource(R.drawable.im_share_wechat_friend);
                nameView.setText("微信群");
                sharePlatformType = "1";
                break;
            case 5:  //分享给微信朋友圈
                iconView.setImageResource(R.drawable.im_share_circle_friend);
                nameView.setText("微信朋友圈");
                sharePlatformType = "0";
                break;
            case 1: //分享给 QQ 好友
                iconView.setImageResource(R.drawable.im_share_qq);
                nameView.setText("QQ好友");
                sharePlatformType = "2";
                break;
            case 2: //分享给 QQ空间
                iconView.setImageResource(R.drawable.im_share_qq_space);
                nameView.setText("QQ空间");
                sharePlatformType = "3";
                break;
            case 8: //复制链接
                iconView.setImageResource(R.drawable.im_share_link);
                nameView.setText("复制链接");
                break;
        }

        view.findViewById(R.id.ll_single_platform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy-link posts no share event and does not dismiss; success and failure both
                // copy text and show the same toast.
                if (platform == 8) {
                    ShortLinkUtil.shortenUrl(data.getUrl(), new ShortLinkUtil.ShortLinkCallback() {
                        @Override
                        public void onSuccess(String url) {
                            // The text-only clipboard API; setText replaces whatever the clipboard
                            // held.
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText(url);
                            ToastUtils.showToast(R.string.toast_share_copy_link);
                        }

                        @Override
                        public void fail() {
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Falls back to the unshortened URL from the share data.
                            clipboardManager.setText(data.getUrl());
                            ToastUtils.showToast(R.string.toast_share_copy_link);
                        }
                    });
                } else {
                    // Posted before share(), so subscribers get the platform event first and the
                    // destroy event from the dismissal second.
                    postShareEvent(sharePlatformType, false);
                    share(data, contentType, platform);
                }
            }
        });

        // Bottom-anchored, themed, and closable by back press or an outside touch.
        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.context(activity);
        builder.theme(R.style.ShareComponent);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        builder.gravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        builder.view(view);
        // Runs on every dismissal path, including the dismiss at the end of share.
        builder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                postShareEvent("", true);
            }
        });
        dialog = builder.build();
    }

    /**
     * Builds a fresh event on each call and sets only what is given. ("1", false) sets just the
     * platform; ("", true) sets just destroy.
     */
    private void postShareEvent(String sharePlatformType, boolean destroy) {
        H5CallBackEvent callBackEvent = new H5CallBackEvent();
        if (!TextUtils.isEmpty(sharePlatformType))
            callBackEvent.setSharePlatformType(sharePlatformType);
        // A false flag is never written, so the event keeps its own default.
        if(destroy)
        callBackEvent.setDestroy(destroy);
        EventBus.getDefault().post(callBackEvent);

    }

    /**
     * 设置分享回调
     */
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * The width is applied once; later calls reuse the same Dialog and its window attributes.
     */
    public void show() {
        dialog.show();
        if (firstShow) {
            //宽度铺满屏幕
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = screenSize.x;
            dialog.getWindow().setAttributes(attributes);
            firstShow = false;
        }
    }

    /**
     * 分享
     */
    public void share(ShareData data, int contentType, int type) {
        // ShareClient is a shared singleton. The listener and share type must be set before
        // share(data, type) and overwrite earlier ones; callback is null if setCallback was never
        // called.
        ShareClient shareClient = ShareClient.getInstance();
        shareClient.setListener(callback);
        shareClient.setShareType(contentType);
        shareClient.share(data, type);
        // Dismissing here fires the dismiss listener, which posts the destroy event.
        dialog.dismiss();
    }
}
