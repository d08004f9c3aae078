/*
 * Bundles a weakly held attachment with a corrector, an HTTP caller and a weakly held loading
 * view, each reached through getters and setters, over three independent type parameters. calling
 * shows the loading view and starts the request. Hiding the loading view is left to postOnCall,
 * which nothing here calls, so the listener or a subclass must call it when the request ends. The
 * corrector is stored but never read in this class.
 */
package com.pririfen.seller.mvp.temp.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pririfen.seller.http.RequestParams;
import com.pririfen.seller.mvp.temp.model.HttpCaller;
import com.pririfen.seller.mvp.temp.model.IOnCallListener;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * T 关联者
 * C ICorrector数据矫正
 * H HttpCaller数据
 */

public class NormalPresenter<T, C, H> extends BasePresenter<T> implements HttpCaller.IContainer<H>, ICorrector.IContainer<C>, IShowLoadingView.IContainer {

    private ICorrector<C> iCorrector;
    private HttpCaller<H> httpCaller;
    private Reference<IShowLoadingView> loadingViewReference;
    /**
     * Stored as given, not converted to the application context as in DefaultHttpCallPresenter.
     */
    private Context mContext;

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void setIShowLoadingView(IShowLoadingView loadingView) {
        loadingViewReference = new WeakReference<IShowLoadingView>(loadingView);
    }

    @Nullable
    @Override
    public IShowLoadingView getIShowLoadingView() {
        return loadingViewReference != null ? loadingViewReference.get() : null;
    }

    public NormalPresenter(Context context) {
        setContext(context);
    }

    @Override
    public void detach() {
        super.detach();
        if (loadingViewReference != null) {
            // The reference is cleared but kept, so getIShowLoadingView returns null afterwards
            // through the cleared reference.
            loadingViewReference.clear();
        }
    }

    @Override
    public void setICorrector(ICorrector<C> iCorrector) {
        this.iCorrector = iCorrector;
    }

    @Override
    public ICorrector<C> getICorrector() {
        return iCorrector;
    }

    @Override
    public void setHttpCaller(HttpCaller<H> httpCaller) {
        this.httpCaller = httpCaller;
    }

    @Override
    public HttpCaller<H> getHttpCaller() {
        return httpCaller;
    }

    protected void preOnCall() {
        IShowLoadingView loadingView = getIShowLoadingView();
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    protected void postOnCall() {
        IShowLoadingView loadingView = getIShowLoadingView();
        if (loadingView != null) {
            loadingView.hiddeLoading();
        }
    }

    public void calling(RequestParams requestParams, IOnCallListener<H> onCallListener) {
        preOnCall();
        // The caller must be set before this runs, because getHttpCaller's result is used
        // directly.
        getHttpCaller().onHttpCall(requestParams, onCallListener);
    }
}
