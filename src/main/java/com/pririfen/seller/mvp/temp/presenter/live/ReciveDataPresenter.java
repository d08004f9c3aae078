/*
 * Base presenter that sends a request through a subclass-supplied HttpCaller and hands each
 * outcome to an attached IReciveDataView as a bean plus a status code. The constructor wires the
 * view, loading view, corrector and caller in that order, then reads the user content; subclasses
 * start a request through onCall. On a normal reply the corrector chooses between CODE_SUCCESS and
 * CODE_FALURE, while an unsearchable reply or a network failure reaches the view as null with
 * CODE_ERROY. Each listener branch calls postOnCall before it notifies the view.
 */
package com.pririfen.seller.mvp.temp.presenter.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.bean.NormalResultBean;
import com.pririfen.seller.http.RequestParams;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.mvp.temp.model.HttpCaller;
import com.pririfen.seller.mvp.temp.model.IOnCallListener;
import com.pririfen.seller.mvp.temp.model.MyGson;
import com.pririfen.seller.mvp.temp.presenter.CodeCorrector;
import com.pririfen.seller.mvp.temp.presenter.ICorrector;
import com.pririfen.seller.mvp.temp.presenter.NormalPresenter;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.ToastCommom;

public abstract class ReciveDataPresenter<T extends IReciveDataView<B>, B> extends NormalPresenter<T, B, B> {
    /**
     * Assigned last in the constructor, so it is still null while createHttpCallor and
     * createCorrector run.
     */
    protected final UserContent userContent;

    public ReciveDataPresenter(@NonNull  Context context, T t, IShowLoadingView loadingView) {
        super(context);
        attach(t);
        setIShowLoadingView(loadingView);
        setICorrector( createCorrector());
        setHttpCaller(createHttpCallor());
        userContent = UserContent.getUserContent(context);
    }

    @NonNull protected abstract HttpCaller<B> createHttpCallor();
    @Nullable  protected  ICorrector<B> createCorrector(){
        return  new CodeCorrector<B>();
    }
    protected final void onCall(RequestParams params) {
       calling(params,iOnCallListener);
    }
    @NonNull
    IOnCallListener<B> iOnCallListener = new IOnCallListener<B>() {
        @Override
        public void onSuccess(B b) {
            int code = 0;
            // Only CORRECT_SUCCESS maps to CODE_SUCCESS; any other corrector result, such as an
            // empty one, reaches the view as CODE_FALURE.
            switch (getICorrector().onCorrect(b)) {
                case ICorrector.CORRECT_SUCCESS:
                    code = IReciveDataView.CODE_SUCCESS;
                    break;
                default:
                    code =IReciveDataView.CODE_FALURE;
                    break;
            }
            postOnCall();
            recivieSome(b, code);
        }

        @Override
        public void unsearchable(String error) {
            postOnCall();
           // May show a server message or start re-login before the view is told of the error; the
           // code it returns is not used here.
           unSearchable(error);
            recivieError(null);
        }

        @Override
        public void onFailure() {
            postOnCall();
            recivieError(null);
            showError("网络堵塞,请稍后重试");
        }
    };
    protected void recivieSome(B b,int code) {
        IReciveDataView<B> iDataToView = getAttachments();
        if (iDataToView != null) {
            iDataToView.onRecive(b,code);
        }
    }
    protected void recivieError(B b) {
        IReciveDataView<B> iDataToView = getAttachments();
        if (iDataToView != null) {
            iDataToView.onRecive(b, IReciveDataView.CODE_ERROY);
        }
    }
    /**
     * Returns -1 when the reply does not parse into a Bean, otherwise the parsed code. Code 10009
     * only calls reLogin. For 100, 17001, 17002 or 17003, for example 17002, the reply is parsed
     * again as NormalResultBean and data.msg is toasted when it is present. Any other code shows
     * nothing.
     */
    protected int unSearchable(String result) {
        int code = -1;
        Bean bean = (Bean) new MyGson<Bean>(Bean.class).fromJson(result);
        if (bean != null) {
            code = bean.getCode();
            if (10009 == code) {
                DVDZBActivityLauncher.reLogin(getContext());
            } else {
                // these codes carry a message for the user
                switch (code) {
                    case 100:
                    case 17001:
                    case 17002:
                    case 17003:
                    {
                        NormalResultBean normalBean = (NormalResultBean) new MyGson<NormalResultBean>(NormalResultBean.class).fromJson(result);
                        if (normalBean != null && normalBean.data != null && normalBean.data.msg != null)
                            showError(normalBean.data.msg);
                        return bean.getCode();
                    }
                }
            }
        }
        return code;
    }

    protected void showError(String msg) {
        ToastCommom.createToastConfig().ToastShow(getContext(),msg);
    }
}
