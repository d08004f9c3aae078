/*
 * Supplies common screen behaviour: a loading dialog, view lookup helpers, and flags for whether
 * the screen is closed or in front. sendPost and uploadFiles route every request through three
 * hooks, start, success and failure. Each hook returns a page state, which is passed to showPage.
 * Subclasses override the hooks and showPage to react, and the default success and failure hooks
 * close the loading dialog.
 */
package com.pririfen.seller.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.http.MultipartRequest;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.http.RequestParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.CommonUtil;

/**
 * Base of the plain screens: view lookup, a loading dialog, the closed and on-top flags and the
 * form-post requests whose start, success and failure hooks return the page state to show.
 */
public class BaseActivity extends ManageableFragmentActivity {

    /**
     * The dialog is created in onCreate. The success and failure hooks and onDestroy close it, and
     * each of them checks for null first.
     */
    protected LoadingDialog loadingDiaload;
    /**
     * This is true only between onResume and onPause.
     */
    protected boolean isActivityOnTop;
    /**
     * Once set by finish or onDestroy, this flag is never cleared.
     */
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDiaload = new LoadingDialog(this);
    }

    /**
     * Called by subclasses before super.onCreate.
     */
    protected void beforeCreate() {
        setTransparentStatus();
    }

    protected void setTransparentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findChildView(int id) {
        // The cast is unchecked. Asking for the wrong view type fails with a ClassCastException
        // where the caller uses the result, not here.
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findChildView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void finish() {
        // The flag is set before super.finish, and the player listeners are cleared after it.
        closed = true;
        super.finish();
        clearPlayerListener();
    }

    /**
     * Called when the screen finishes; subclasses stop listening to their players here.
     */
    protected void clearPlayerListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityOnTop = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityOnTop = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closed = true;
        if (loadingDiaload != null) {
            loadingDiaload.dismiss();
        }
    }

    protected void sendPost(final String url, RequestParams params, final int tag) {
        // The request is committed first, and then the start hook's state is shown. The same url
        // and tag are captured into both listeners so the hooks can tell requests apart.
        new PostHttpRequest(url, newListener(url, tag), newErrorListener(url, tag)).put(params).commit();
        showPage(onHttpStart(url, tag));
    }

    /**
     * The caller adds the parts and commits the request.
     */
    protected MultipartRequest uploadFiles(final String url, final int tag) {
        MultipartRequest request = new MultipartRequest(url, newListener(url, tag), newErrorListener(url, tag));
        // The start state is shown before the caller commits the request.
        showPage(onHttpStart(url, tag));
        return request;
    }

    private Response.Listener<String> newListener(final String url, final int tag) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showPage(onHttpSuccess(url, response, tag));
            }
        };
    }

    private Response.ErrorListener newErrorListener(final String url, final int tag) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error's message can be null, and the failure hook receives it unchanged.
                showPage(onHttpFailure(url, error.getMessage(), tag));
            }
        };
    }

    protected int onHttpStart(String url, int tag) {
        return 0;
    }

    protected int onHttpSuccess(String url, String result, int tag) {
        if (loadingDiaload != null) {
            loadingDiaload.dismiss();
        }
        return 0;
    }

    protected int onHttpFailure(String url, String result, int tag) {
        if (loadingDiaload != null) {
            loadingDiaload.dismiss();
        }
        // The toast text is fixed and ignores the result. A subclass overriding this hook without
        // calling super loses both the dismissal and the toast.
        CommonUtil.toastError(this, "网络堵塞,请稍后重试");
        return 0;
    }

    /**
     * Shows the page state a request hook returned; 0 leaves the page as it is.
     */
    protected void showPage(int state) {
    }
}
