/*
 * Sends an invite code and a recommend value to the server and hands the result to the caller.
 * start() posts the request through dispatcherImp, whose interceptCorrect checks the response
 * first: a zero code with no data becomes -1 with an error message, and code 10013 is taken over
 * by showing a dialog. afterCorrect passes the parsed data to the IOnResultView callback. The
 * dialog's onCancel path posts a DVDLoginEvent with forward code 501 on EventBus.
 */
package com.pririfen.seller.mvp.UtilityMVP.UserList;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.util.templibrary.Common.Data.BnReference;
import com.lanvovio.templibrary.Widget.b_2;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.bean.UpdateInviteUserBean;
import com.pririfen.seller.login.event.DVDLoginEvent;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;

import org.greenrobot.eventbus.EventBus;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;

public class UpdateInviteUserTask {

    Context context;
    /**
     * The Activity is kept next to the application context because the dialog in enterShopTips
     * needs an activity to be built on.
     */
    Activity mActivity;
    @Nullable
    private final FilterCodeDispatcherImp<UpdateInviteUserBean> dispatcherImp;
    BnReference<b_2.a_2> pageBnReference;
    private String inviteCode;
    /**
     * Sent as text, so 1 becomes "1".
     */
    private int recommend;

    public UpdateInviteUserTask(@NonNull Activity mActivity, String inviteCode, int recommend, b_2.a_2 pageBn, @NonNull final IOnResultView<UpdateInviteUserBean.UpdateReuslt> callBack) {
        this.mActivity = mActivity;
        this.context = mActivity.getApplicationContext();
        pageBnReference = new BnReference<>(pageBn);
        this.inviteCode = inviteCode;
        this.recommend = recommend;
        // Unlike PublishTask, this passes the page object to the dispatcher.
        dispatcherImp = new FilterCodeDispatcherImp<UpdateInviteUserBean>(mActivity, pageBn, UpdateInviteUserBean.class) {
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<UpdateInviteUserBean> cotainer) {
                if (cotainer.resultCode() == 0) {
                    if (cotainer.getParsedBean() == null || cotainer.getParsedBean().getData() == null) {
                        cotainer.setResultCode(-1);
                        cotainer.setError("邀请卖家设置失败");
                    }
                } else {
                    // user already belongs to a shop: offer to enter it instead
                    if (cotainer.resultCode() == 10013) {
                        enterShopTips().show();
                        return true;
                    }
                }
                return false;
            }


            @Override
            public void afterCorrect(@NonNull IFilterCodeCotainer<UpdateInviteUserBean> cotainer) {
                // Relies on the data check above, which turns a zero code without data into -1.
                callBack.onResult(cotainer.getParsedBean().getData());
            }
        };
    }

    public void start() {
        onPost();
    }

    private void onPost() {
        com.lanvovio.templibrary.c.a.b_2.a_2<String> body = f.c()
                .a("invite_code", inviteCode)
                .a("recommend", String.valueOf(recommend));
        com.lanvovio.templibrary.c.a_2.a("https://app.shop.example/api/user/updateInviteUser?format=json", dispatcherImp, body.a(), hashCode());
    }

    /**
     * Builds the dialog but leaves showing it to the caller. Only onCancel acts, entering the app
     * through intoApp.
     */
    private BnDialog enterShopTips() {
        BnDialog tips = BnDialogGenerator.createDefaultDialog(mActivity, "您已经有所属店铺了哟？", "", "进入店铺", null, new BnDialogGenerator.IOnClickListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                intoApp();
            }
        });

        return tips;
    }

    /**
     * Obtains a DVDLoginEvent, sets forward code 501 on it and posts it on the default EventBus,
     * where any subscriber picks it up.
     */
    private void intoApp() {
        DVDLoginEvent event = DVDLoginEvent.obtain();
        event.setForwardEvent(501);
        EventBus.getDefault().post(event);
    }


}
