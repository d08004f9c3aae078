/*
 * Adds a loading indicator and toast errors to HttpCallPresenter. The public constructor attaches
 * the view, installs a code-only corrector, and builds an HTTP caller from the URL, a JSON mapper
 * for the given class and a Volley-based transport. beforeCall shows the loading view and postCall
 * hides it. Errors go to a toast on the application context instead of the view.
 */
package com.pririfen.seller.mvp.temp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.mvp.temp.model.HttpCaller;
import com.pririfen.seller.mvp.temp.model.MyGson;
import com.pririfen.seller.mvp.temp.model.VolleyCaller;
import com.pririfen.seller.mvp.temp.view.IDataToView;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;
import com.pririfen.seller.util.ToastCommom;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class DefaultHttpCallPresenter<T, V extends IDataToView<T>> extends HttpCallPresenter<T, V> implements IShowLoadingView.IContainer {
    /**
     * Application context taken from the constructor argument, used for toasts.
     */
    protected final Context mApplicationContext;

    @Nullable
    private Reference<IShowLoadingView> loadingViewReference;

    @Override
    public void setIShowLoadingView(IShowLoadingView loadingView) {
        // The old reference is cleared before it is replaced; the loading view is held weakly,
        // like the attached view.
        if (loadingViewReference != null) {
            loadingViewReference.clear();
        }
        loadingViewReference = new WeakReference<IShowLoadingView>(loadingView);
    }

    @Nullable
    @Override
    public IShowLoadingView getIShowLoadingView() {
        return loadingViewReference != null ? loadingViewReference.get() : null;
    }

    @Override
    public void detach() {
        super.detach();
        if (loadingViewReference != null) {
            loadingViewReference.clear();
            loadingViewReference = null;
        }
    }

    protected DefaultHttpCallPresenter(@NonNull Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    public DefaultHttpCallPresenter(String url, @NonNull Context context, Class<T> clazz, V view) {
        this(context);
        attach(view);

        // CodeCorrector here, not the DefaultCorrector of HttpCallPresenter's two-argument
        // constructor, so an empty list still reports success.
        setiCorrector(new CodeCorrector<T>());
        setHttpCaller(new HttpCaller.Builder<T>()
                .putUrl(url)
                .putIJson2Bean(new MyGson<T>(clazz))
                .putICaller(new VolleyCaller(context))
                .build());
    }

    @Override
    protected boolean beforeCall() {
        IShowLoadingView loadingView = getIShowLoadingView();
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // Loading is shown before the superclass decides; if it returns false, calling runs
        // postCall, which hides it again.
        return super.beforeCall();
    }

    @Override
    protected void postCall() {
        IShowLoadingView loadingView = getIShowLoadingView();
        if (loadingView != null) {
            loadingView.hiddeLoading();
        }
    }

    @Override
    protected void showError(String errorMsg) {
        ToastCommom.createToastConfig().ToastShow(mApplicationContext, null, errorMsg);
    }
}
