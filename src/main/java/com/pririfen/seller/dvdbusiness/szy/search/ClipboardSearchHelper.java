/*
 * Watches activity resumes. When a SzyMainActivity comes to the front, or an H5BrowserActivity
 * whose URL contains "/champion/" or "/new_topic_save/", it posts a clipboard read onto that
 * activity's decor view. Non-empty text from the first clip item is sent to the smart search
 * endpoint, and the result is shown in a SzySearchDialog: the goods when the response is OK,
 * otherwise the copied text as a keyword. The static searchDialog field tracks the current dialog.
 * A new search dismisses the old dialog, stale callbacks are dropped by comparing against the
 * field, and destroying the dialog's owner activity dismisses it. registerLifecycle must be called
 * for any of this to run.
 */
package com.pririfen.seller.dvdbusiness.szy.search;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.dvdbusiness.szy.SzyMainActivity;
import com.pririfen.seller.dvdbusiness.szy.bean.SzySearchGoodsBean;
import com.pririfen.seller.dvdbusiness.szy.bean.SzySearchRequest;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.web.H5BrowserActivity;

public class ClipboardSearchHelper {

    /**
     * The one dialog allowed to show a search result. Callbacks compare against it by identity,
     * and it is set to null whenever this class dismisses it.
     */
    public static SzySearchDialog searchDialog;

    /**
     * Only the first item of the primary clip is read. A null clip, zero items, null text or empty
     * text each end here without a request.
     */
    private static void readClipboard(){
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData data = cm.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            ClipData.Item item = data.getItemAt(0);
            final CharSequence passwordCache;
            if ((passwordCache=item.getText()) != null) {
                if (!TextUtils.isEmpty(passwordCache.toString())) {
                    searchByPassword(passwordCache.toString());
                }
            }
        }
    }

    /**
     * Posting to the decor view makes the read run later from the view's message queue, after the
     * resume callback has returned, instead of inside it.
     */
    private static void scheduleClipboardCheck() {
        Activity activity =  ActivityTracker.getInstance().getTopActivity();
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                readClipboard();
            }
        });
    }

    /**
     * Any earlier dialog is dismissed and replaced before the request goes out, so only the newest
     * search can display.
     */
    private static void searchByPassword(final String password) {

        if (searchDialog != null) {
            searchDialog.dismiss();
            searchDialog = null;
        }
        final Activity activity = ActivityTracker.getInstance().getTopActivity();
        final SzySearchDialog dialog = new SzySearchDialog(activity);
        // Recording the owner lets onActivityDestroyed find and dismiss this dialog when its
        // activity goes away.
        dialog.setOwnerActivity(activity);
        searchDialog = dialog;

        SzySearchRequest searchRequest = new SzySearchRequest("/rebate/search/smart");
        searchRequest.setPasswordContent(password);
        ApiHttpManager.sendAsync(searchRequest, SzySearchGoodsBean.class, new ApiHttpManager.ApiCallback<SzySearchGoodsBean>() {
            @Override
            public void onFailure(ApiResponse bean) {
                // The result is dropped if a newer search replaced this dialog, if the owner's
                // destruction set searchDialog to null, or if the activity is finishing.
                if (dialog != searchDialog || activity.isFinishing()) {
                    return;
                }
                // When the request fails, the dialog falls back to the keyword view so the copied
                // text can still be searched.
                dialog.setKeyword(password);
                dialog.show();
            }

            @Override
            public void onSuccess(SzySearchGoodsBean bean) {
                if (dialog != searchDialog || activity.isFinishing()) {
                    return;
                }
                // A response that is not OK also falls back to the keyword view. Each setter
                // rebinds the views before show is called.
                if (bean.isResultOk()) {
                    dialog.setGoods(bean.getData());
                } else {
                    dialog.setKeyword(password);
                }
                dialog.show();
            }
        });
    }

    /**
     * Registers application-wide callbacks, of which only the resume and destroy callbacks act.
     */
    public static void registerLifecycle() {
        CommonApplication.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof H5BrowserActivity) {
                    H5BrowserActivity h5BrowserActivity = (H5BrowserActivity) activity;
                    String webUrl = h5BrowserActivity.getWebUrl();
                    // For example, a web URL containing /champion/list.html triggers a check. An
                    // empty or null URL, or one with neither segment, does not.
                    if (!TextUtils.isEmpty(webUrl) && (webUrl.contains("/champion/") || webUrl.contains("/new_topic_save/")))
                        scheduleClipboardCheck();
                }

                if (activity instanceof SzyMainActivity) {
                    scheduleClipboardCheck();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only a dialog owned by the destroyed activity is dismissed; a dialog owned by
                // another activity stays open.
                if (searchDialog != null && searchDialog.getOwnerActivity() == activity) {
                    searchDialog.dismiss();
                    searchDialog = null;
                }
            }
        });
    }
}
