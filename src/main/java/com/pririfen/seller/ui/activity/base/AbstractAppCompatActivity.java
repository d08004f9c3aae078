/*
 * Base activity that runs a fixed startup sequence for its subclasses. onCreate passes the extras,
 * if any, to getBundleExtras. It then sets the layout from getContentViewLayoutID, binds views
 * with ButterKnife, creates the loading dialog and finally calls initViewsAndEvents. Subclasses
 * can rely on that order. showDialog and dismissDialog keep the loading dialog on screen for at
 * least one second.
 */
package com.pririfen.seller.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.pririfen.seller.ui.view.LoadingDialog;

public abstract class AbstractAppCompatActivity extends AppCompatActivity {
    protected Context mContext = null;
    protected Resources mResources = null;

    protected LoadingDialog mProgressDialog;

    /**
     * Static, so all instances share it; each onCreate overwrites it with the latest activity's
     * class name.
     */
    protected static String TAG_LOG;
    /**
     * Time the loading dialog was last shown, or was last given a delayed dismiss; dismissDialog
     * measures from it.
     */
    private long refreshTime = 0;
    /**
     * The no-argument Handler posts to the looper of the thread that created the activity.
     */
    private Handler weakHandler = new Handler() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mResources = mContext.getResources();
        TAG_LOG = this.getClass().getSimpleName();
        Bundle bundle = getIntent().getExtras();
        // getBundleExtras is skipped entirely when the activity was started without extras.
        if (bundle != null) {
            getBundleExtras(bundle);
        }
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int layoutResID = getContentViewLayoutID();
        // A subclass returning 0 makes onCreate throw instead of showing an empty screen.
        if (0 != layoutResID) {
            // Goes through the overridable setContentView, so a subclass override such as the
            // title wrapper applies here.
            setContentView(getContentViewLayoutID());
        } else {
            throw new IllegalArgumentException(
                    "You must return a right contentView layout resource Id");
        }
        // Must come after the content is set, because binding looks up views in the inflated
        // layout.
        ButterKnife.bind(this);
        mProgressDialog = new LoadingDialog(this);
        initViewsAndEvents();
    }

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the activity is destroyed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 显示Toast
     */
    public void showToast(String NoticeStr) {
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(NoticeStr)) {
            Toast.makeText(mContext, NoticeStr, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void showToast(@StringRes int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showToastLong(String NoticeStr) {
        if (!TextUtils.isEmpty(NoticeStr)) {
            Toast.makeText(mContext, NoticeStr, Toast.LENGTH_LONG).show();
        }
    }

    public void showDialog() {
        // A repeated call while showing does not reset the start time.
        if (!mProgressDialog.isShowing()){
            refreshTime = System.currentTimeMillis();
            mProgressDialog.show();
        }
    }

    public void dismissDialog() {
        long distanceTime = System.currentTimeMillis() - refreshTime;
        // keep the dialog visible for at least one second
        if (distanceTime < 1000L) {
            refreshTime = System.currentTimeMillis();
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext instanceof Activity) {
                        // The delayed dismiss is dropped if the activity is finishing by then.
                        if (!((Activity) mContext).isFinishing()){
                            mProgressDialog.dismiss();
                        }
                    }
                }
            }, 1000L - distanceTime);
        }else{
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
