/*
 * Requests the list of users for an invite code and reports it to an IOnResultView. start() sends
 * the invite code through dispatcherImp. interceptCorrect turns a zero code without data into -1
 * with an error message, afterCorrect passes the parsed data to onResult, and onCallFinish
 * forwards the success flag to onFinish after the base handling.
 */
package com.pririfen.seller.mvp.UtilityMVP.UserList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.util.templibrary.Common.Data.BnReference;
import com.lanvovio.templibrary.Widget.b_2;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.bean.ShopperListBean;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;
import com.pririfen.seller.util.ToastCommom;

public class UserListTask {
    Context context;
    @Nullable
    private final FilterCodeDispatcherImp<ShopperListBean> dispatcherImp;
    BnReference<b_2.a_2> pageBnReference;
    String inviteCode;


    /**
     * callBack gets onFinish whenever the dispatcher reports the call's end, and onResult only
     * from afterCorrect.
     */
    public UserListTask(@NonNull Context context, String inviteCode, b_2.a_2 pageBn, @NonNull final IOnResultView<ShopperListBean.ShopperList> callBack) {
        this.context = context.getApplicationContext();
        pageBnReference = new BnReference<>(pageBn);
        this.inviteCode = inviteCode;
        dispatcherImp = new FilterCodeDispatcherImp<ShopperListBean>(context, pageBn, ShopperListBean.class) {
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<ShopperListBean> cotainer) {
                if (cotainer.resultCode() == 0) {
                    if (cotainer.getParsedBean() == null || cotainer.getParsedBean().getData() == null) {
                        cotainer.setResultCode(-1);
                        cotainer.setError("邀请卖家集合失败");
                    }
                }
                return false;
            }

            @Override
            public void onCallFinish(boolean success) {
                // The base handling runs first, so the caller is told of the finish only after it.
                super.onCallFinish(success);
                callBack.onFinish(success);
            }

            @Override
            public void crashErrorMsg(String msg) {
                // Shows a fixed message instead of the passed msg, and only when a context exists
                // and the invite code is not empty; otherwise nothing is shown.
                if (context != null && !TextUtils.isEmpty(inviteCode)) {
                    ToastCommom.createToastConfig().ToastShow(context, "他还不是大V店主");
                }
            }

            @Override
            public void afterCorrect(@NonNull IFilterCodeCotainer<ShopperListBean> cotainer) {
                callBack.onResult(cotainer.getParsedBean().getData());
            }
        };
    }


    public void start() {
        onPost();
    }

    /**
     * The request carries only invite_code, sent as given.
     */
    private void onPost() {
        com.lanvovio.templibrary.c.a.b_2.a_2<String> body = f.c()
                .a("invite_code", inviteCode);
        com.lanvovio.templibrary.c.a_2.a("https://app.shop.example/api/user/inviteUserList?format=json", dispatcherImp, body.a(), hashCode());
    }


}
