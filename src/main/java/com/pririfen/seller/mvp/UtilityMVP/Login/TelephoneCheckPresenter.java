/*
 * Checks a telephone number. star() passes the mobile parameter with this presenter as the
 * dispatcher, and newObject wraps the string in a LoginContainer. interceptCorrect and
 * afterCorrect turn its isPhone, isReg and isShopKeeper flags into one of three view callbacks:
 * isShopkeeper, isUser, or showNoRegTip. mAuthentication is read only when the parameters are
 * built.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pririfen.seller.util.templibrary.Common.Data.BnReference;
import com.lanvovio.templibrary.Widget.b_2;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.mvp.UtilityMVP.DataDispatcherImp;
import com.pririfen.seller.mvp.UtilityMVP.Login.Data.ILoginContainer;
import com.pririfen.seller.mvp.UtilityMVP.Login.Data.LoginContainer;

public class TelephoneCheckPresenter extends DataDispatcherImp<UserBean, ILoginContainer> implements LoginContract.ITelephoneCheckPresenter {
    @NonNull
    private final BnReference<LoginContract.ITelephoneCheckView> telephoneCheckViewBnReference;

    IAuthentication mAuthentication;
    Context applicationContext;

    public TelephoneCheckPresenter(@NonNull Context context, b_2.a_2 param, LoginContract.ITelephoneCheckView view, IAuthentication IAuthentication) {
        super(context, param);
        telephoneCheckViewBnReference = new BnReference<>(view);
        mAuthentication = IAuthentication;
        applicationContext = context.getApplicationContext();
    }

    @Override
    public void star() {
        loading(true);
        com.lanvovio.templibrary.c.a_2.a("https://app.seller.example/api/user/exists?format=json", this, getParams(), "null");
    }

    @Override
    public boolean interceptCorrect(@NonNull ILoginContainer iLoginContainer) {
        if (iLoginContainer.isPhone()) {
            afterCorrect(iLoginContainer);
            onCallFinish(false);
            return true;
        }
        return false;
    }

    @Override
    public void afterCorrect(@NonNull ILoginContainer iLoginContainer) {
        // isReg is checked first, so a container with both isReg and isPhone set is reported as
        // registered.
        if (iLoginContainer.isReg()) {
            LoginContract.ITelephoneCheckView view = telephoneCheckViewBnReference.getObject();
            // The unbraced else pairs with the isShopKeeper check, not the null check, so a null
            // view skips both callbacks.
            if (view != null)
                if (iLoginContainer.isShopKeeper())
                    view.isShopkeeper(iLoginContainer.getParsedBean().data);
                else
                    view.isUser(iLoginContainer.getParsedBean().data);
        } else if (iLoginContainer.isPhone()) {
            String msg = iLoginContainer.error();
            // A null or empty error falls back to 手机号码未注册, meaning the phone number is not
            // registered.
            msg = TextUtils.isEmpty(msg) ? "手机号码未注册" : msg;
            LoginContract.ITelephoneCheckView view = telephoneCheckViewBnReference.getObject();
            if (view != null)
                view.showNoRegTip(msg);
        }
    }

    private com.lanvovio.templibrary.c.a.b_2<String> getParams() {
        return f.c().a("mobile", mAuthentication.getTelephone()).a();
    }

    @Override
    @NonNull
    public ILoginContainer newObject(String s) {
        return new LoginContainer(s);
    }
}
