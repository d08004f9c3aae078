/*
 * Fragment base whose root is a ContentPage that switches among success, loading, error and empty
 * views. initView wraps this class's four create hooks in that page. The HTTP hooks map request
 * start, failure and success to states 3, 4 and 2, and showPage passes those states to the page.
 * The error view's reload label calls initData again.
 */
package com.pririfen.seller.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.http.RequestParams;
import com.pririfen.seller.ui.part.ContentPage;

/**
 * Represents a generic Fragment
 */
public abstract class BaseWithTitleFragment extends BaseNormalFragment implements View.OnClickListener {


    /**
     * Hides the base field of the same name. getContentPage is overridden so callers see this one,
     * which is null until initView runs.
     */
    private ContentPage contentPage;
    protected TextView tv_loadagain;
    protected ProgressBar progressBar;
    protected View errorView;
    @Override
    public ContentPage getContentPage() {
        return contentPage;
    }

    /**
     * Needs initView to have run first, since contentPage is null before that.
     */
    protected void setPageState(int state) {
        contentPage.setBnState(state);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_loadagain) {
            initData();
        }
    }

    @Override
    public void onResume() {
        setTitleViewVisibility(View.VISIBLE);
        // Set on every resume; nothing in this class sets it back to false.
        toLoadHeardResume=true;
        super.onResume();
    }

    @Override
    public void onPause() {
        setTitleViewVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Empty hook that runs on resume with VISIBLE and on pause with GONE; subclasses owning a
     * title view override it.
     */
    protected void setTitleViewVisibility(int gone) {
    }

    /**
     * Final, so every subclass gets the ContentPage root; the base onCreateView calls this once
     * and caches the result.
     */
    @Override
    protected final View initView() {
        contentPage = new ContentPage(context) {

            @Override
            protected View buildSuccessView() {
                return BaseWithTitleFragment.this.createSuccessView();
            }

            @Override
            protected View buildLoadingView() {
                return BaseWithTitleFragment.this.createLoadingView();
            }

            @Override
            protected View buildErrorView() {
                return BaseWithTitleFragment.this.createErrorView();
            }

            @Override
            protected View buildEmptyView() {
                return BaseWithTitleFragment.this.createEmptyView();
            }
        };
        return contentPage;
    }

    protected abstract View createSuccessView();

    protected final void loadDataPost(String url, RequestParams params, int action) {
        sendPost(params, url, action);
    }

    protected View createEmptyView() {
        return new View(context);
    }

    /**
     * Each call inflates a fresh error view and rebinds errorView and tv_loadagain to it.
     */
    protected View createErrorView() {
        errorView = View.inflate(context, R.layout.layout_error, null);
        tv_loadagain = errorView.findViewById(R.id.tv_loadagain);
        tv_loadagain.setOnClickListener(this);
        return errorView;
    }

    protected final View createLoadingView() {
        View view = View.inflate(context, R.layout.loading_default, null);
        progressBar = view.findViewById(R.id.progressBar1);
        return view;
    }

    @Override
    protected int onHttpStart(String url, int action) {
        return 3;
    }


    @Override
    protected int onHttpFailure(String url, String msg, int action) {
        return 4;
    }

    @Override
    protected int onHttpSuccess(String url, String response, int action) {
        return 2;
    }

    /**
     * States of 0 or below are ignored, so a hook left at the base default of 0 never changes the
     * page.
     */
    @Override
    protected void showPage(int state) {
        if (state > 0) {
            contentPage.setBnState(state);
        }
    }

}
