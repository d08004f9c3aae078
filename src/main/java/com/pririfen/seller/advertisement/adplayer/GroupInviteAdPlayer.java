/*
 * Group invite popup. fetch gates on login, the home tab and the banner and splash flags in
 * UserFlagCache. It then posts to the newIndexPop endpoint through GroupInviteApi and marks the
 * banner as shown when a result with data arrives. showData opens the invite dialog when
 * showDialog is "1" and defers the tip bubble until the dialog is dismissed. Otherwise it may only
 * post the tip through EventBus. It returns true only when the dialog opens, so a tip-only result
 * does not count as shown.
 */
package com.pririfen.seller.advertisement.adplayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pririfen.common.dvdhttp.bean.DVDResultWrapper;
import com.pririfen.seller.advertisement.ActivityStateHelper;
import com.pririfen.seller.advertisement.UserFlagCache;
import com.pririfen.seller.bean.GroupInviteBean;
import com.pririfen.seller.bean.GroupInviteData;
import com.pririfen.seller.bean.ShowTipEvent;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.service.dvdaccount.AccountManager;

import app.http.call.ResultCall;
import app.http.call.ServiceCreatorKt;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 社群邀请
 */

public class GroupInviteAdPlayer implements AdPlayer<GroupInviteData> {

    private GroupInviteDialog dialog;


    /**
     * Posts the tip event only when the command has non-empty content. Without it nothing is sent,
     * even if an icon URL is present.
     */
    private void showTip(GroupInviteData data) {
        ShowTipEvent showTipEvent = new ShowTipEvent();
        if (data.getCommand() != null && !TextUtils.isEmpty(data.getCommand().getContent())) {
            showTipEvent.setCommand(data.getCommand().getContent());
            showTipEvent.setIconUrl(data.getAdvIcon());
            EventBus.getDefault().post(showTipEvent);
        }
    }

    @Override
    public GroupInviteData fetch() throws IOException {
        //判断登录
        if (!AccountManager.getInstance().isLoggedIn()) {
            return null;
        }
        //判断首页
        if (!ActivityStateHelper.isHomeTabSelected()) {
            return null;
        }
        //banner展示频次
        if (TextUtils.equals("1", UserFlagCache.getBannerFlag(AccountManager.getInstance().getUserModel().getUserId()))
                && !TextUtils.equals("1", UserFlagCache.getSplashFlag(AccountManager.getInstance().getUserModel().getUserId()))) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // The request body is an empty field map, and execute runs the call on the calling thread.
        ResultCall<GroupInviteBean> groupInviteBeanResultCall = ServiceCreatorKt.createService(EssentialManager.getContext(), GroupInviteApi.class).getIndexPop(map);
        DVDResultWrapper<GroupInviteBean> groupInviteBeanDVDResultWrapper = groupInviteBeanResultCall.execute();
        // Success, a result and its data must all be present before the banner is marked. A failed
        // or empty response leaves the flag unchanged.
        if (groupInviteBeanDVDResultWrapper.isSuccess() && groupInviteBeanDVDResultWrapper.getResult() != null && groupInviteBeanDVDResultWrapper.getResult().getData() != null) {
            UserFlagCache.markBannerShown();
            return groupInviteBeanDVDResultWrapper.getResult().getData();
        }
        return null;
    }

    @Override
    public boolean showData(GroupInviteData data) {
        if (data == null) {
            return false;
        }
        Activity activity = ActivityStateHelper.getTopActivity();
        if (TextUtils.equals("1", data.getShowDialog())) {
            dialog = new GroupInviteDialog(activity, data);
            dialog.show();
            // The listener is attached after show. When a tip is also wanted, it is posted only
            // once the dialog closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //操作气泡
                    if (TextUtils.equals("1", data.getShowTip())) {
                        showTip(data);
                    }
                }
            });
            return true;
        }
        // Without a dialog the tip may still be posted, but false is returned because nothing
        // stays on screen to track.
        if (TextUtils.equals("1", data.getShowTip())) {
            showTip(data);
        }
        return false;
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Form-encoded POST used by fetch. The path is relative to the base URL of the service built
     * by createService.
     */
    public interface GroupInviteApi {
        @FormUrlEncoded
        @POST("api/mg/user/advisergroup/newIndexPop")
        ResultCall<GroupInviteBean> getIndexPop(@FieldMap Map<String, String> map);
    }

}
