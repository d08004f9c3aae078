/*
 * Keeps an activity and a ShareData so the share screen can be opened later, and passes dialog
 * dismissal on to an optional listener. startShareActivity copies the share data into a
 * ShareNormalData and launches ShareNormalActivity under the "share_data" extra, the same key
 * MaterialShareHelper uses.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.share.model.ShareDismissListener;
import com.pririfen.seller.dvdbusiness.share.bean.ShareComponentData;
import com.pririfen.seller.dvdbusiness.share.bean.ShareNormalData;
import com.pririfen.seller.log.LogJsonData;
import com.pririfen.service.dvdshare.model.ShareCallback;

import java.util.ArrayList;

/**
 * 分享面板
 */

public class SharePanel implements LifecycleComponent, DialogInterface.OnDismissListener {

    /**
     * Source for startShareActivity, read each time it runs.
     */
    private ShareData shareInfo;
    private Activity activity;
    private ShareDismissListener dismissListener;

    public SharePanel(Activity activity, ShareData data, boolean showBig) {
        this(activity, data, null, showBig);
    }


    public SharePanel(Activity activity, ShareData data, ShareComponentData componentData, boolean showBig) {
        new ArrayList<>();
        this.activity = activity;
        this.shareInfo = data;
    }

    /**
     * 设置Dialog关闭的监听
     *
     * @param listener
     */
    public void setDismissListener(ShareDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Each call starts a new ShareNormalActivity from the stored activity, built from shareInfo as
     * it is at call time.
     */
    public void startShareActivity() {
        Intent intent = new Intent(activity, ShareNormalActivity.class);
        ShareNormalData data = new ShareNormalData();
        data.copyFrom(shareInfo);
        intent.putExtra("share_data", data);
        activity.startActivity(intent);
    }

    public void onShareResult(ShareCallback shareCallback) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Does nothing when no dismiss listener has been set.
        if (dismissListener != null) dismissListener.onDismiss();
    }

    @Override
    public void onResume3() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    public void onLogData(LogJsonData logData) {
    }
}
