/*
 * Wraps a bottom-style ConfigDialog showing a PageLoadingController spinner, made cancelable or
 * not by two factories that share setup. show starts the spinner and stores a Cancellable. Every
 * dismissal stops the spinner and cancels the stored Cancellable, including dismissals started by
 * cancel(). showDelayed shows the dialog with the loading view invisible and reveals it after 500
 * ms through showHandler; show and showDelayed both reset the cancelled flag.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;
import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.Cancellable;
import com.pririfen.seller.util.templibrary.Window.DialogHelper;
import com.pririfen.seller.util.templibrary.Window.dialog.ConfigDialog;
import com.pririfen.seller.util.templibrary.Window.progressbar.PageLoadingController;

public class LoadingDialog implements LifecycleComponent, DialogInterface.OnDismissListener, Cancellable {
    private ConfigDialog dialog;
    private PageLoadingController progressBar;
    private View loadingView;
    private Cancellable callback;
    boolean cancelled;
    /**
     * Bound to the Looper of the thread that creates the dialog; handles only what == 1, which is
     * sent by showDelayed.
     */
    Handler showHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Instances come only from the two factories, which call setup before returning.
     */
    private LoadingDialog(){}
    private void setup(Activity activity, boolean isCancelable){
        // Inflated with the application context and no parent view.
        loadingView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.loading_default, null);
        progressBar = loadingView.findViewById(R.id.bnloading);
        ConfigDialog.Builder builder = DialogHelper.createBottomDialog();
        builder.context(activity)
                .view(loadingView)
                .dismissListener(this)
                .canceledOnTouchOutside(false)
                .cancelable(isCancelable);
        dialog = builder.build();
    }
    public static LoadingDialog createCancelable(Activity activity){
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setup(activity, true);
        return loadingDialog;
    }
    public static LoadingDialog createNonCancelable(Activity activity){
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setup(activity, false);
        return loadingDialog;
    }

    @Override
    public void cancel() {
        // The guard makes repeated calls dismiss once; the stored Cancellable is still cancelled
        // through onDismiss.
        if(!cancelled) {
            cancelled = true;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
    public boolean isCancelled(){
        return cancelled;
    }
    /***
     * show loading dialog
     * @param cancellable
     */
    public void show(Cancellable cancellable){
        // Replaces any earlier Cancellable without cancelling it.
        callback = cancellable;
        if(dialog != null) {
            dialog.show();
        }
        if(progressBar != null)
            progressBar.onStart();
        cancelled = false;
    }
    /**
     * Stores no Cancellable, so on dismiss it uses whatever callback remains from an earlier show,
     * or none.
     */
    public void showDelayed(){
        loadingView.setVisibility(View.INVISIBLE);
        if(dialog != null) {
            dialog.show();
        }
        if(progressBar != null)
            progressBar.onStart();
        cancelled = false;
        // After 500 ms the handler makes the view visible, so a load that ends sooner never shows
        // the spinner.
        showHandler.sendEmptyMessageDelayed(1, 500);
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
        // Drops references without dismissing; a later cancel only sets the flag.
        progressBar = null;
        dialog = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(progressBar != null)
            progressBar.onStop();
        // Runs for every dismissal; clearing the callback means it fires at most once per show.
        if(callback!= null)
            callback.cancel();
        callback = null;
        cancelled = true;
    }
}
