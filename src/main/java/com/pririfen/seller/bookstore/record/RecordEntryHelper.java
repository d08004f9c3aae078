/*
 * Starts the check-in flow by sending one request through a RecordSubmitter while a delayed
 * loading dialog shows over the top activity. It then opens the record screen or shows a toast.
 * create opens the screen with all the returned acts. createForAct opens it with the single act
 * whose id matches, or shows a toast if none does. Each listener dismisses the loading dialog on
 * every outcome.
 */
package com.pririfen.seller.bookstore.record;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.bookstore.bean.BookStoreActData;
import com.pririfen.seller.ui.view.LoadingDialog;

import java.util.List;

public class RecordEntryHelper {
    @NonNull
    private RecordSubmitter submitter;
    @Nullable
    private LoadingDialog loadingDialog;

    private RecordEntryHelper() {
    }

    /**
     * A non-empty act list opens the record screen with all its acts; a null or empty list shows a
     * toast instead.
     */
    public static RecordEntryHelper create() {
        final RecordEntryHelper helper = new RecordEntryHelper();
        helper.submitter = new RecordSubmitter();
        helper.submitter.setListener(new RecordSubmitter.RecordSubmitListener() {
            @Override
            public void onSubmitError(RecordSubmitter sender, int code, String msg) {
                ToastUtils.showShort(msg);
                helper.dismissLoading();
            }

            @Override
            public void onActsLoaded(RecordSubmitter sender, List<BookStoreActData> acts) {
                helper.dismissLoading();
                if (acts != null && acts.size() != 0) {
                    BookStoreRecordActivity.openRecord(acts);
                } else {
                    ToastUtils.showShort("所有加入活动都已经打过卡啦，去发现新的活动吧");
                }
            }
        });
        return helper;
    }

    /**
     * start still sends no act id, so actId is used only to pick the matching act from the
     * returned list, by exact text equality.
     */
    public static RecordEntryHelper createForAct(final @Nullable String actId) {
        final RecordEntryHelper helper = new RecordEntryHelper();
        helper.submitter = new RecordSubmitter();
        helper.submitter.setListener(new RecordSubmitter.RecordSubmitListener() {
            @Override
            public void onActsLoaded(RecordSubmitter sender, List<BookStoreActData> acts) {
                BookStoreActData item = null;
                if (acts != null) {
                    for (BookStoreActData act : acts) {
                        if (TextUtils.equals(act.getActId(), actId)) {
                            item = act;
                            break;
                        }
                    }
                }
                if (item == null) {
                    ToastUtils.showShort("该活动已打卡");
                    helper.dismissLoading();
                } else {
                    BookStoreRecordActivity.openRecord(item);
                    helper.dismissLoading();
                }
            }

            @Override
            public void onSubmitError(RecordSubmitter sender, int code, String msg) {
                ToastUtils.showShort(msg);
                helper.dismissLoading();
            }
        });
        return helper;
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * Reuses a dialog that is already showing. With no top activity, or one that is finishing, no
     * dialog appears, though the request still runs.
     */
    private void showLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) return;
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) return;
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.showDelayed();
    }

    /**
     * Sends a request only when none is pending, but shows the loading dialog either way, so
     * repeated calls while a request is pending do not send another.
     */
    public void start() {
        if (!submitter.isSubmitting()) {
            submitter.submit();
        }
        showLoading();
    }
}
