/*
 * Logs in with telephone and password only. star() passes mobile and password, with this presenter
 * as the dispatcher, to com.lanvovio.templibrary.c.a_2.a. newObject builds an ILoginOldContainer
 * from a string through LoginContainerCreater. afterCorrect saves the parsed user and tells the
 * view whether it is a shopkeeper or a plain user.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pririfen.seller.util.templibrary.Common.Data.BnReference;
import com.lanvovio.templibrary.Widget.b_2;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.mvp.UtilityMVP.DataDispatcherImp;
import com.pririfen.seller.mvp.UtilityMVP.Login.Data.ILoginOldContainer;
import com.pririfen.seller.mvp.UtilityMVP.Login.Data.LoginContainerCreater;
import com.pririfen.seller.ui.content.UserContent;

public class LoginOldPresenter extends DataDispatcherImp<UserBean, ILoginOldContainer> implements LoginContract.ILoginOldPresenter {
    @NonNull
    private final BnReference<LoginContract.ILoginOldView> loginOldViewBnReference;

    /**
     * Read only inside star(), so the credentials are taken when the request is built.
     */
    IAuthentication mAuthentication;
    Context applicationContext;

    public LoginOldPresenter(@NonNull Context context, b_2.a_2 param, LoginContract.ILoginOldView view, IAuthentication IAuthentication) {
        super(context, param);
        mAuthentication = IAuthentication;
        applicationContext = context.getApplicationContext();
        loginOldViewBnReference = new BnReference<>(view);
    }

    @Override
    public void star() {
        loading(true);
        com.lanvovio.templibrary.c.a_2.a("https://app.seller.example/api/user/login?format=json", this, f.c().a("mobile", mAuthentication.getTelephone()).a("password", mAuthentication.getPwd()).a(), "null");
    }

    @Override
    @NonNull
    public ILoginOldContainer newObject(String s) {
        return LoginContainerCreater.createLoginOldContainer(s);
    }

    @Override
    public void afterCorrect(@NonNull ILoginOldContainer iLoginOldContainer) {
        if (iLoginOldContainer.isShopKeeper()) {
            UserContent.getUserContent(applicationContext).saveUserinfo(iLoginOldContainer.getParsedBean());
            LoginContract.ILoginOldView view = loginOldViewBnReference.getObject();
            if (view != null)
                view.isShopkeeper(iLoginOldContainer.getParsedBean().data);
        } else {
            UserContent.getUserContent(applicationContext).saveUserinfo(iLoginOldContainer.getParsedBean());
            LoginContract.ILoginOldView view = loginOldViewBnReference.getObject();
            if (view != null)
                view.isUser(iLoginOldContainer.getParsedBean().data);
        }
    }
}
