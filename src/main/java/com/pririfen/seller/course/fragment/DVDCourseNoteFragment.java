/*
 * Shows a course note list page in a web view and lets a broadcast ask that page to reload its
 * data. newInstance stores the page url. initData then registers the refresh receiver, configures
 * a WebViewHelper with that url, and loads it. The helper's progress listener and view client
 * start and finish an optional progress bar that the host supplies through setProgressBar.
 * onDestroyView unbinds the views and then unregisters the receiver.
 */
package com.pririfen.seller.course.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.pririfen.seller.course.CourseIntentKeys;
import com.pririfen.seller.ui.fragment.base.AbstractFragment;
import com.pririfen.seller.view.WebViewProgressBar;
import com.pririfen.seller.web.util.WebViewHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

public class DVDCourseNoteFragment extends AbstractFragment {
    @Bind(R.id.web_course_note_list)
    WebView webCourseNoteList;
    /**
     * Set only by newInstance and read when initData loads the page.
     */
    private String url;
    /**
     * Supplied from outside and may stay null, so every use checks for null first.
     */
    private WebViewProgressBar progressBar;
    /**
     * Runs the page's own refreshPreviousPageData script function. The null check covers a
     * broadcast arriving after unbind has cleared the view but before the receiver is
     * unregistered.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (webCourseNoteList != null) {
                webCourseNoteList.loadUrl("javascript:iosInterface.refreshPreviousPageData()");
            }
        }
    };

    public static DVDCourseNoteFragment newInstance(String url) {
        final DVDCourseNoteFragment fragment = new DVDCourseNoteFragment();
        fragment.url = url;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_note_list;
    }

    @Override
    protected void initData() {
        // Listens for the refresh-my-notes action under the course category. Any failure to
        // register is swallowed, so the page still loads without live refresh.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addCategory(CourseIntentKeys.categoryKey);
            intentFilter.addAction(CourseIntentKeys.refreshMyNoteListAction);
            getContext().registerReceiver(refreshReceiver, intentFilter);
        } catch (Exception e) {
        }
        WebViewHelper webHelper = new WebViewHelper(webCourseNoteList, getActivity(), null);
        webHelper.setWebUrl(url);
        // Finishes the bar once progress reaches 100. onPageFinished below also finishes it, so
        // finish can run twice for one load.
        webHelper.setProgressListener(new WebViewHelper.ProgressListener() {
            @Override
            public void onProgress(int newProgress) {
                if (newProgress == 100) {
                    if (progressBar != null) {
                        progressBar.finish();
                    }
                }
            }
        });
        // Starts the bar when a page starts and finishes it on page finish or on either error
        // callback, so a failed load does not leave the bar running.
        webHelper.setViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                if (progressBar != null) {
                    progressBar.finish();
                }
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {

                if (progressBar != null) {
                    progressBar.start();
                }
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {

                if (progressBar != null) {
                    progressBar.finish();
                }
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {

                if (progressBar != null) {
                    progressBar.finish();
                }
            }
        });
        // Loading begins only after the client and listener are set, so the start of this first
        // page reaches the progress bar.
        webCourseNoteList.loadUrl(url);
    }


    /**
     * Only loads that start after this call can start the bar; passing null turns progress display
     * off.
     */
    public void setProgressBar(WebViewProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * unbind clears webCourseNoteList before the receiver is removed. Unregistering throws if the
     * receiver was never registered, for example when registration failed, so that exception is
     * ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        try {
            getContext().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
        }
    }
}
