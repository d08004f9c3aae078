/*
 * Builds the group invite popup from WXGroupInviteData entirely inside the constructor. It binds
 * avatar, names, descriptions and QR code, hides the join button and index text when their strings
 * are empty, and evens out two panels' top spacing by their measured heights. The window is
 * centered, closes on outside touch and is sized to 80% of the screen width, kept in the width
 * field for SaveQrCodeCallback's slide. The buttons close the dialog, open the URL in
 * BrowserActivity, save the QR code through SaveQrCodeClickListener or call openWeChat.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.advert.WXGroupInviteData;
import com.pririfen.seller.web.BrowserActivity;

public class WxGroupInviteDialog extends Dialog{
    /**
     * Dialog width in pixels, written only by setupContent; stays 0 when there is no window.
     */
    int width;
    WXGroupInviteData data;
    private Context context;

    public WxGroupInviteDialog(Context context, WXGroupInviteData data) {
        this(context, R.style.BnDialog_dialog, data);
    }

    private void setupContent () {
        // With null data no layout is set and nothing below runs.
        if(data == null) {
            dismiss();
            return;
        }
        setContentView(R.layout.layout_adviser_dialog);
        TextView tv_open_wx = findViewById(R.id.tv_open_wx);
        TextView tv_top = findViewById(R.id.tv_top);
        ILImageView ivHeadImg = findViewById(R.id.iv_head_img);
        TextView tvUserName = findViewById(R.id.tv_user_name);
        TextView tvUserSubscribe = findViewById(R.id.tv_user_subscribe);
        TextView tvGroupSubscribe = findViewById(R.id.tv_group_subscribe);
        final ILImageView ivQrCode = findViewById(R.id.iv_qr_code);
        final TextView tvSaveQrCode = findViewById(R.id.tv_save_qr_code);
        TextView tv_in_group = findViewById(R.id.tv_in_group);

        ivHeadImg.loadUrl(data.getAvatar());
        tvUserName.setText(data.getUserName());
        tvUserSubscribe.setText(data.getGroupDesc());
        tvGroupSubscribe.setText(data.getIndexDesc());
        ivQrCode.loadUrl(data.getGroupQrcode());

        // Views are set GONE before the measuring below, so they add no height to the panels.
        if(TextUtils.isEmpty(data.getUrl())) {
            tv_in_group.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(data.getIndexDesc())) {
            findViewById(R.id.tv_group_subscribe).setVisibility(View.GONE);
        }

        final LinearLayout parentLayout = findViewById(R.id.ll_parent);
        // UNSPECIFIED specs with size 0 let each panel report its natural height, independent of
        // the window.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        parentLayout.measure(width, height);
        int measureHeight = parentLayout.getMeasuredHeight();

        final LinearLayout parentLayout2 = findViewById(R.id.ll_parent_2);
        int width2 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height2 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        parentLayout2.measure(width2, height2);
        int measureHeight2 = parentLayout2.getMeasuredHeight();

        LinearLayout.LayoutParams tv_top_param = (LinearLayout.LayoutParams) tv_top.getLayoutParams();
        LinearLayout.LayoutParams tv_open_wx_params = (LinearLayout.LayoutParams) tv_open_wx.getLayoutParams();
        // Shifts both top margins by half the height difference; e.g. panels of 400 and 500 px
        // reduce each margin by 50, panels of 500 and 400 raise each by 50, and a difference of
        // 101 moves them by 50 after integer division.
        if(measureHeight2 > measureHeight) {
            tv_top_param.topMargin -= ((measureHeight2 - measureHeight)/2);
            tv_open_wx_params.topMargin -= ((measureHeight2 - measureHeight)/2);
        } else {
            tv_top_param.topMargin += ((measureHeight - measureHeight2)/2);
            tv_open_wx_params.topMargin += ((measureHeight - measureHeight2)/2);
        }

        // Setting the params again applies the edited margins.
        tv_top.setLayoutParams(tv_top_param);
        tv_open_wx.setLayoutParams(tv_open_wx_params);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_in_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at click time; the dialog closes whether or not a page was
                // started.
                if(!TextUtils.isEmpty(data.getUrl())) {
                    Intent intent = new Intent();
                    intent.putExtra("cururl", data.getUrl());
                    Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                    if(topActivity != null) {
                        // Started from the top tracked activity, not this dialog's context; with
                        // no top activity nothing opens.
                        intent.setComponent(new ComponentName(topActivity, BrowserActivity.class));
                        topActivity.startActivity(intent);
                    }
                }
                dismiss();
            }
        });

        // The listener keeps this dialog and both panels so its callback can animate them after
        // the save.
        tvSaveQrCode.setOnClickListener(new SaveQrCodeClickListener(this, tvSaveQrCode, parentLayout, parentLayout2));

        tv_open_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeChat();
            }
        });

        Window dialogWindow = getWindow();
        if(dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            setCanceledOnTouchOutside(true);
            WindowManager m = dialogWindow.getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            int dWidth = d.getWidth();

            // Multiplies before dividing: a 1080 px display gives 1080 * 8 / 10 = 864, stored in
            // both the window attributes and width.
            this.width = p.width = dWidth * 8 / 10; // 宽度为屏幕的4/5
            dialogWindow.setAttributes(p);
        }
    }

    /**
     * Starts the external app's launcher activity by explicit component; the dialog closes only
     * when the start succeeds, and if no such activity exists a long toast is shown instead.
     */
    private void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the start work even when the stored context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
            dismiss();
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLong("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * Every constructor ends here; setupContent runs inside it, so the content and width are set
     * before show.
     */
    public WxGroupInviteDialog(Context context, int theme, WXGroupInviteData data) {
        super(context, theme);
        this.context = context;
        this.data = data;
        setupContent();
    }


}
