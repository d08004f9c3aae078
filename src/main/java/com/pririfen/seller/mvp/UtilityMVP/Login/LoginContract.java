/*
 * Groups the view and presenter interfaces for the telephone check, old login and authentication
 * presenters. The I-prefixed views inherit isShopkeeper and isUser, which take UserInformation,
 * from IBaseView. The DVD-prefixed views declare similar callbacks with UserBean and extend
 * nothing.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login;

import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.mvp.UtilityMVP.BasePresenter;

public interface LoginContract {
    interface IBaseView<T> {
        void isShopkeeper(UserInformation bean);
        void isUser(UserInformation bean);
    }

    interface IBasePresenter extends BasePresenter {

    }

    interface DVDTelephoneCheckView{
        void isShopkeeper(UserBean userBean);
        void isUser(UserBean userBean);
        void isNewNo(String msg);
    }

    interface ITelephoneCheckView extends IBaseView<ITelephoneCheckPresenter> {
        void showNoRegTip(String msg);
    }

    interface ITelephoneCheckPresenter extends IBasePresenter {
    }

    interface DVDPwdCheckView{
        void isShopkeeper(UserBean userBean);
        void isUser(UserBean userBean);
    }

    interface ILoginOldView extends IBaseView<ILoginOldPresenter> {

    }

    interface ILoginOldPresenter extends IBasePresenter {

    }

    interface DVDAuthenticationView{
        void countDown();
        void onlyCodeCommit();
    }

    /**
     * Because it extends IBaseView, an authentication view has to handle both user kinds as well
     * as the code callbacks.
     */
    interface IAuthenticationView extends IBaseView<IAuthenticationPresenter> {
        void countDown();
        void onlyCodeCommit();
    }

    interface IAuthenticationPresenter extends IBasePresenter {
        void sendVerCode();

        void checkVerCode();
    }
}
