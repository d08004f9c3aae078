/*
 * Runs an HTTP request through an HttpCaller and turns the outcome into a view update. onCall and
 * onRefreshCall differ only in their listener's refresh flag. calling either starts the request
 * or, when beforeCall refuses, runs postCall at once. The inner listener runs postCall on every
 * callback, asks the corrector to classify a success, and passes result, state and message to the
 * attached view if it still exists. Subclasses hook in through beforeCall, postCall and showError.
 */
package com.pririfen.seller.mvp.temp.presenter;

import android.support.annotation.NonNull;

import com.pririfen.seller.http.RequestParams;
import com.pririfen.seller.mvp.temp.model.HttpCaller;
import com.pririfen.seller.mvp.temp.model.IOnCallListener;
import com.pririfen.seller.mvp.temp.view.IDataToView;

public class HttpCallPresenter<T, V extends IDataToView<T>> extends BasePresenter<V> {
    HttpCaller<T> httpCaller;
    private ICorrector<T> iCorrector;

    public void setiCorrector(ICorrector<T> iCorrector) {
        this.iCorrector = iCorrector;
    }

    public void setHttpCaller(HttpCaller<T> httpCaller) {
        this.httpCaller = httpCaller;
    }

    public ICorrector<T> getiCorrector() {
        return iCorrector;
    }

    public HttpCaller<T> getHttpCaller() {
        return httpCaller;
    }

    /**
     * Leaves caller and corrector null; a subclass must set the caller through setHttpCaller
     * before onCall, while a null corrector is handled by the listener.
     */
    protected HttpCallPresenter() {

    }

    public HttpCallPresenter(@NonNull HttpCaller<T> httpCaller, @NonNull V iDataToView) {
        // Defaults to DefaultCorrector, so a response with an empty list reports the empty state.
        this(httpCaller, new DefaultCorrector<T>(), iDataToView);
    }

    public HttpCallPresenter(@NonNull HttpCaller<T> httpCaller, @NonNull ICorrector<T> corrector, @NonNull V iDataToView) {
        this.httpCaller = httpCaller;
        this.iCorrector = corrector;
        attach(iDataToView);
    }

    public void onCall(RequestParams requestParams) {
        IOnCallListener<T> onCallListener = new OnCallListenerIml(false);
        calling(requestParams, onCallListener);
    }

    public void onRefreshCall(RequestParams requestParams) {
        IOnCallListener<T> onCallListener = new OnCallListenerIml(true);
        calling(requestParams, onCallListener);
    }

    protected void calling(RequestParams requestParams, IOnCallListener<T> onCallListener) {
        // When beforeCall returns false, the request is skipped but postCall still runs, so the
        // before/post hooks stay paired.
        if (beforeCall()) {
            httpCaller.onHttpCall(requestParams, onCallListener);
        } else {
            postCall();
        }
    }

    protected boolean beforeCall() {
        return true;
    }

    protected void postCall() {

    }

    protected void showError(String msg) {
        V iDataToView = getAttachments();
        if (iDataToView != null) {
            iDataToView.showError(msg);
        }
    }

    public class OnCallListenerIml implements IOnCallListener<T> {
        /**
         * When true, a successful result maps to State_Refresh instead of State_Success.
         */
        boolean refresh;

        public boolean isRefresh() {
            return refresh;
        }

        public OnCallListenerIml(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onSuccess(T result) {
            postCall();
            String failureMsg = null;
            // The corrector is read when the callback runs, so one set after the request started
            // is the one used.
            ICorrector<T> corrector = getiCorrector();
            final int state;
            if (corrector != null) {
                // map the corrector result to the view state
                switch (corrector.onCorrect(result)) {
                    case ICorrector.CORRECT_SUCCESS:
                        state = refresh ? IDataToView.State_Refresh : IDataToView.State_Success;
                        break;
                    case ICorrector.CORRECT_EMPTY:
                        state = IDataToView.State_Empty;
                        break;
                    case ICorrector.CORRECT_FAILURE:
                        failureMsg = "参数错误";
                        state = IDataToView.State_Error;
                        break;
                    default:
                        failureMsg = "未知错误";
                        // Codes outside the three ICorrector constants get state 3 and a fixed
                        // message.
                        state = 3;
                        break;
                }
            } else {
                // With no corrector the view still receives the raw result, with state 3 and no
                // message.
                failureMsg = null;
                state = 3;
            }

            V iDataToView = getAttachments();
            // The view is held weakly, so a collected or detached view gets no update and the
            // result is dropped.
            if (iDataToView != null) {
                iDataToView.toView(result, state, failureMsg);
            }
        }

        @Override
        public void unsearchable(String errorMsg) {
            postCall();
            V iDataToView = getAttachments();
            if (iDataToView != null) {
                iDataToView.unsearchable(errorMsg);
            }
        }

        @Override
        public void onFailure() {
            postCall();
            // Network failure goes through showError, which subclasses may redirect, and not
            // through toView.
            showError("网络连接失败,请检查网络~");
        }
    }
}
