/*
 * Base presenter for flows that pair a verification code with a password. sendVerCode and
 * checkVerCode each pass their parameters to com.lanvovio.templibrary.c.a_2.a, each with its own
 * anonymous dispatcher. The two subclasses implement star() with getAuthenParams and this
 * presenter as the dispatcher. Each dispatcher's afterCorrect updates UserContent or calls back
 * the view from authenViewBnReference, and null-checks getObject before each call.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvovio.templibrary.Widget.c_2;
import com.lanvovio.templibrary.c.a.a.a_2;
import com.lanvovio.templibrary.c.a.b_2;
import com.lanvovio.templibrary.c.a.e_2;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.bean.user.CaptchaBean;
import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.mvp.UtilityMVP.Data.FilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IValueCotainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.ValueCotainer;
import com.pririfen.seller.mvp.UtilityMVP.DataDispatcherImp;
import com.pririfen.seller.mvp.UtilityMVP.Login.Data.ILoginAuthenticationContainer;
import com.pririfen.seller.mvp.UtilityMVP.Login.Data.LoginContainerCreater;
import com.pririfen.seller.ui.content.UserContent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginAuthenticationPresenter extends DataDispatcherImp<UserBean, ILoginAuthenticationContainer> implements LoginContract.IAuthenticationPresenter {
    @NonNull
    protected final com.pririfen.seller.util.templibrary.Common.Data.BnReference<LoginContract.IAuthenticationView> authenViewBnReference;
    protected final IAuthentication mAuthentication;
    protected final Context applicationContext;

    public LoginAuthenticationPresenter(@NonNull Context context, c_2 param, LoginContract.IAuthenticationView view, IAuthentication authentication) {
        super(context, param);
        authenViewBnReference = new com.pririfen.seller.util.templibrary.Common.Data.BnReference<>(view);
        mAuthentication = authentication;
        applicationContext = context.getApplicationContext();
    }

    /**
     * Final so the parameters are always built the same way; subclasses change the URL or the
     * sending by overriding the protected overload.
     */
    @Override
    public final void sendVerCode() {
        loading(true);
        b_2<String> params = f.c().a("mobile", mAuthentication.getTelephone()).a();
        sendVerCode("https://app.seller.example/api/user/captcha?format=json", captchaDisptacher, params, "null");
    }

    /**
     * Hook that receives the URL, the captcha dispatcher, the params and the node object; by
     * default it forwards all four unchanged.
     */
    protected void sendVerCode(String url, a_2<IFilterCodeCotainer<CaptchaBean>> dispatcher, e_2<String> params, Object node) {
        com.lanvovio.templibrary.c.a_2.a(url, dispatcher, params, node);
    }

    @Override
    public void checkVerCode() {
        loading(true);
        b_2<String> params = f.c().a("mobile", mAuthentication.getTelephone()).a("captcha", mAuthentication.getVerCode()).a();
        com.lanvovio.templibrary.c.a_2.a("https://app.seller.example/api/user/captchaCheck?format=json", checkCodeDisptacher, params, "null");
    }

    /**
     * Reads mobile, password and captcha from mAuthentication on each call, so values are taken
     * when the request is built, not cached.
     */
    protected e_2<String> getAuthenParams() {
        return f.c().a("mobile", mAuthentication.getTelephone())
                .a("password", mAuthentication.getPwd())
                .a("captcha", mAuthentication.getVerCode())
                .a();
    }

    @Override
    @NonNull
    public ILoginAuthenticationContainer newObject(String s) {
        return LoginContainerCreater.createLoginAuthenticationContainer(s);
    }

    @Override
    public void afterCorrect(@NonNull ILoginAuthenticationContainer iLoginAuthenticationContainer) {
        LoginContract.IAuthenticationView view = authenViewBnReference.getObject();
        if (iLoginAuthenticationContainer.isShopKeeper()) {
            UserContent.getUserContent(applicationContext).saveUserinfo(iLoginAuthenticationContainer.getParsedBean());
            if (view != null)
                view.isShopkeeper(iLoginAuthenticationContainer.getParsedBean().data);
        } else {
            UserContent.getUserContent(applicationContext).refresh(iLoginAuthenticationContainer.getParsedBean());
            if (view != null)
                view.isUser(iLoginAuthenticationContainer.getParsedBean().data);
        }
    }

    /**
     * Created as a field initializer with this presenter as its outer object, so it exists before
     * the constructor body runs.
     */
    @NonNull
    a_2<IFilterCodeCotainer<CaptchaBean>> captchaDisptacher
            = new DataDispatcherImp<CaptchaBean, IFilterCodeCotainer<CaptchaBean>>(LoginAuthenticationPresenter.this) {
        @Override
        @NonNull
        public IFilterCodeCotainer<CaptchaBean> newObject(String s) {
            return new FilterCodeCotainer<CaptchaBean>(s, CaptchaBean.class) {
                @Override
                protected void tryGetMessage(int parseCode, @NonNull JSONObject one) {
                    try {
                        int errorCode = one.getInt("errorCode");
                        String errorMessage = one.getString("errorMessage");
                        if (errorCode != 0 && TextUtils.isEmpty(errorMessage))
                            errorMessage = "获取验证码失败";
                        this.setError(errorMessage);
                        this.setResultCode(errorCode);
                    } catch (JSONException e) {
                        super.tryGetMessage(parseCode, one);
                    }
                }
            };
        }

        @Override
        public boolean interceptCorrect(@NonNull IFilterCodeCotainer<CaptchaBean> c) {
            // For a non-zero code, only a null error is replaced by the fallback text; an empty
            // string is kept. The superclass then decides.
            int resultCode = c.resultCode();
            String error = c.error();
            if (resultCode != 0) {
                c.setResultCode(resultCode);
                error = error == null ? "获取验证码失败" : error;
                c.setError(error);
            }
            return super.interceptCorrect(c);
        }

        @Override
        public void afterCorrect(IFilterCodeCotainer<CaptchaBean> captchaBeanIFilterCodeCotainer) {
            LoginContract.IAuthenticationView view = authenViewBnReference.getObject();
            if (view != null)
                view.countDown();
        }
    };

    @NonNull
    a_2<IValueCotainer<Bean>> checkCodeDisptacher = new DataDispatcherImp<Bean, IValueCotainer<Bean>>(LoginAuthenticationPresenter.this) {
        @Override
        @NonNull
        public IValueCotainer<Bean> newObject(String s) {
            return new ValueCotainer<Bean>(s, Bean.class) {
                @Override
                protected boolean beforeDecode() {
                    // 10006: invalid verification code
                    if (10006 == this.resultCode()) {
                        // A server message that is already present is kept, and true is returned
                        // in either case.
                        if (TextUtils.isEmpty(error()))
                            setError("无效验证码");
                        return true;
                    } else {
                        // Other codes go through ValueCotainer's check, so a data.value other than
                        // 1 still counts as a failure.
                        return super.beforeDecode();
                    }
                }
            };
        }

        @Override
        public void afterCorrect(IValueCotainer<Bean> iValueCotainer) {
            LoginContract.IAuthenticationView view = authenViewBnReference.getObject();
            if (view != null)
                view.onlyCodeCommit();
        }
    };
}
