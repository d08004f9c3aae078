/*
 * Covers the top activity with a transparent full-screen dialog that blocks input while work runs,
 * and ties its dismissal to a Cancellable. create finds the activity through ActivityTracker, and
 * show displays the dialog and records the task. The cancelled flag separates the two kinds of
 * dismissal: when cancel() dismisses, the task is left alone, while any other dismissal cancels
 * the task.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;
import com.pririfen.seller.R;
import com.pririfen.seller.exception.VLiveException;
import com.pririfen.seller.interfaces.Cancellable;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;

/**
 * 阻塞界面loading动画
 */
public class BlockingLoadingDialog implements LifecycleComponent, DialogInterface.OnDismissListener, Cancellable{
    private ConfigDialog dialog;
    /**
     * True once the dialog has been dismissed or cancelled; show resets it to false.
     */
    private boolean cancelled;
    private Cancellable cancellable;
    private BlockingLoadingDialog(Activity activity){
        // A blank, transparent view sized to match its parent is the only content.
        View contentView = new View(activity.getApplicationContext());
        contentView.setBackgroundColor(Color.TRANSPARENT);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ConfigDialog.Builder builder = new ConfigDialog.Builder();
        builder.theme(R.style.BnDialog_DefaultDialog_BloadLoading)
                .context(activity)
                .view(contentView)
                .dismissListener(this)
                .canceledOnTouchOutside(false);
        dialog = builder.build();
    }

    /***
     * 在当前顶层Activity上创建阻塞Dialog
     * @return
     * @throws VLiveException
     */
    public static BlockingLoadingDialog create() throws VLiveException{
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        // Throws VLiveException when no top activity is tracked.
        if(activity != null && activity instanceof Activity){
            return new BlockingLoadingDialog(activity);
        }else{
            throw new VLiveException("没有找到可以依附的Activity");
        }
    }

    /***
     * 显示Loading-Dialog
     * @param cancellable
     */
    public void show(Cancellable cancellable){
        dialog.show();
        // After showing, the window background is replaced with color 0, which is fully
        // transparent.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.cancellable = cancellable;
        cancelled = false;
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
    public void onResume3() {

    }

    @Override
    public void onDestroy() {
        // Dismisses without cancelling the task, then drops the dialog so later cancel calls do
        // nothing.
        cancel();
        dialog = null;
    }

    @Override
    public void cancel() {
        if(!cancelled && dialog != null) {
            cancelled = true;
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The task is cancelled only when the dismissal did not come from cancel(); the flag is
        // set in both cases.
        if(!cancelled && cancellable != null) {
            cancellable.cancel();
        }
        cancelled = true;
    }
}
