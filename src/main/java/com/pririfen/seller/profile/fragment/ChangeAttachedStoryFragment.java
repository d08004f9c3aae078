/*
 * Lets the user move to another shop: they enter a phone number, verify it against the invite
 * list, see a preview of the first matching shop and confirm the switch. Verification uses a
 * CheckingInviteList that is both the loading indicator's tag and the request's receiver; its
 * cancel closes the indicator, and a success reply after cancel is dropped. Confirming sends the
 * switch request, then refreshes the login data, stores it and pops the activity to its root
 * screen. The loading indicator is created lazily, shared by both flows and cancelled in
 * onDestroy.
 */
package com.pririfen.seller.profile.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.shop.InviteListData;
import com.pririfen.seller.httpV3.model.shop.InviteListReceive;
import com.pririfen.seller.httpV3.model.shop.ShopDetailData;
import com.pririfen.seller.httpV3.model.shop.ShopDetailReceive;
import com.pririfen.seller.httpV3.model.user.UserInfoReceive;
import com.pririfen.seller.interfaces.ICancelable;
import com.pririfen.seller.profile.DVDAccountManager;
import com.pririfen.seller.profile.IApiReceiver;
import com.pririfen.seller.ui.ITranslateSetter;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.video.component.DVDZBBindLoadingCom;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChangeAttachedStoryFragment extends CubeFragment implements View.OnClickListener {

    /**
     * Cached root view, inflated once and returned again on later onCreateView calls.
     */
    private View contentView;

    private EditText etTelephone;

    private View rlInvite;
    private SimpleDraweeView sdvInviteHeader;
    private TextView tvInviteName;

    /**
     * Created on first use by either flow and set back to null in onDestroy, so callbacks that
     * come later skip it.
     */
    private DVDZBBindLoadingCom loadingCom;//网络请求数据

    /**
     * Set by showInviteStory. It stays null until a lookup has found a shop, and is cleared when a
     * lookup finds none.
     */
    private ShopDetailData inviteStory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = createView(inflater, container, savedInstanceState);
        } else {
            ViewUtil.release(contentView);
        }
        return contentView;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.fragment_change_attached_story,
                null);
        view.findViewById(R.id.iv_backup_change_attached_story).setOnClickListener(this);
        view.findViewById(R.id.tv_verify_change_attached_story).setOnClickListener(this);
        etTelephone = view.findViewById(R.id.et_change_attached_story);
        rlInvite = view.findViewById(R.id.rl_invite_change_attached_story);
        sdvInviteHeader = view.findViewById(R.id.sdv_header_invite_change_attached_story);
        tvInviteName = view.findViewById(R.id.tv_name_invite_change_attached_story);
        // The choose handler reads inviteStory without a null check, so it expects a lookup to
        // have found a shop first.
        view.findViewById(R.id.tv_choose_invite_change_attached_story).setOnClickListener(this);
        return view;
    }

    @Override
    public void beforeShow(ITranslateSetter tSetter) {
    }

    @Override
    public void onDisperse(CubeFragmentActivity setter) {
        // Hides rather than removes this fragment, and allows the commit after state is saved.
        FragmentTransaction ft = setter.getSupportFragmentManager().beginTransaction();
        ft.hide(this);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backup_change_attached_story:
                getContext().onBackPressed();
                break;
            case R.id.tv_verify_change_attached_story:
                //校验邀请列表
                checkoutStory();
                break;
            case R.id.tv_choose_invite_change_attached_story:
                tryToChooseInvite();
                break;
        }
    }

    private void tryToChooseInvite() {
        Context context = getContext();

        // The found shop's seller id is compared with the invite user id stored for the current
        // user. Only when both are non-empty and equal, for example both "A", is the user told
        // they are already in this shop; otherwise a dialog asks them to confirm the switch.
        String inviteInviteId = inviteStory.getSellerId();
        String myInviteId = UserLocalData.getInstance().getInviteUserId(UserLocalData.getInstance().getCurrentUserId());
        if (TextUtils.isEmpty(inviteInviteId) || TextUtils.isEmpty(myInviteId) || !inviteInviteId.equals(myInviteId)) {
            BnDialogGenerator.createDefaultDialog(context,
                    "确定更换店铺吗?", null,
                    context.getString(R.string.default_cancel),
                    context.getString(R.string.default_confirm),
                    new BnDialogGenerator.IOnClickListener() {
                        @Override
                        public void onConfirm() {
                            // Only confirming goes on to the switch; cancelling sends nothing.
                            chooseInvite();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
        } else {
            // A notice whose cancel text is null and whose buttons take no action.
            BnDialogGenerator.createDefaultDialog(context,
                    "您正在该店铺里哟", null,
                    null,
                    context.getString(R.string.default_confirm),
                    new BnDialogGenerator.IOnClickListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
        }


    }

    private void chooseInvite() {
        if (loadingCom == null) {
            // Created lazily; shown here with a null tag, unlike in the verify flow.
            loadingCom = DVDZBBindLoadingCom.newLoadingCom(getContext());
        }
        loadingCom.show(null);
        // The switch request names the shop by its mobile number, sent as the invite code.
        DVDAccountManager.getInstance().chooseInviteStory(inviteStory.getMobile(), new IApiReceiver<ShopDetailReceive>() {
            @Override
            public void onReceive(ShopDetailReceive receive) {
                // After a successful switch, the login data is refreshed and stored before
                // returning to the root screen.
                ApiRequest request = new ApiRequest("/user/loginRefresh");
                HttpApiManager.sendPostRequest(request, UserInfoReceive.class, new HttpApiManager.HttpApiListener() {
                    @Override
                    public void onApiRequestSuccess(ApiResponse response) {
                        UserInfoReceive result = (UserInfoReceive) response;
                        if (result.getCode() == 0) {
                            UserLocalData.getInstance().saveUserData(result);
                            CubeFragmentActivity activity = getContext();
                            // The null check covers a reply that comes when there is no hosting
                            // activity.
                            if (activity != null) {
                                activity.popToRoot(null);
                            }
                        } else {
                            if (result.getData() != null) {
                                DVDToastUtil.toastLong(result.getData().getMsg());
                            }
                        }
                        // The indicator is closed after either outcome; it is null once onDestroy
                        // has run.
                        if (loadingCom != null) {
                            loadingCom.cancel();
                        }
                    }

                    @Override
                    public void onApiRequestFailed(ApiResponse response) {
                        if (response.getData() != null) {
                            DVDToastUtil.toastLong(((ApiResponseMsgData) response.getData()).getMsg());
                        }
                        if (loadingCom != null) {
                            loadingCom.cancel();
                        }
                    }
                });
            }

            @Override
            public void onFailure(ApiResponse response) {
                // A failed switch shows the server message (a server error comes as ShopDetailData,
                // a local one as ApiResponseMsgData), or a plain notice, and closes the loading.
                Object data = response == null ? null : response.getData();
                String msg = data instanceof ShopDetailData ? ((ShopDetailData) data).getMsg()
                        : data instanceof ApiResponseMsgData ? ((ApiResponseMsgData) data).getMsg() : null;
                DVDToastUtil.toastLong(TextUtils.isEmpty(msg) ? "更换店铺失败" : msg);
                if (loadingCom != null) {
                    loadingCom.cancel();
                }
            }
        });
    }

    private void checkoutStory() {
        String telephone = etTelephone.getText().toString().trim();
        int length = TextUtils.isEmpty(telephone) ? 0 : telephone.length();
        // Input is trimmed and must be at least 11 characters long. Empty input gives the empty
        // tip and "1380013" (7 characters) gives the too-short tip; any input of 11 or more
        // characters goes on, with no digit check.
        if(length<11){
            DVDToastUtil.toastLong(length==0?
                    getContext().getString(R.string.story_setting_changing_empty_telephone_tip):
                    getContext().getString(R.string.story_setting_changing_short_telephone_tip));
            return;
        }

        // A reused indicator is cancelled before the new lookup shows it.
        if (loadingCom == null) {
            loadingCom = DVDZBBindLoadingCom.newLoadingCom(getContext());
        } else {
            loadingCom.cancel();
        }
        // The same object is the indicator's tag and the request's receiver. It keeps its own
        // reference to the indicator so its cancel can close it.
        CheckingInviteList tag = new CheckingInviteList(loadingCom);
        loadingCom.show(tag);
        DVDAccountManager.getInstance().checkingInviteList(telephone, tag);
    }

    protected void showInviteStory(ShopDetailData temp) {
        // The preview section is revealed on a found shop and hidden again when a lookup finds none.
        if (rlInvite.getVisibility() != View.VISIBLE) {
            rlInvite.setVisibility(View.VISIBLE);
        }
        // Stored before the views are filled, so the choose button switches to this shop.
        inviteStory = temp;
        if(!TextUtils.isEmpty(temp.getHeadImage())){
            sdvInviteHeader.setImageURI(Uri.parse(temp.getHeadImage()));
        }else{
            sdvInviteHeader.setImageURI("");
        }
        // The preview shows the user name, not the shop name.
        tvInviteName.setText(temp.getUserName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingCom != null) {
            // Cancelled and nulled so chooseInvite's callbacks, which check for null, leave it
            // alone afterwards.
            loadingCom.cancel();
            loadingCom = null;
        }
    }

    private class CheckingInviteList implements ICancelable, IApiReceiver<InviteListReceive> {

        /**
         * Set once by cancel; afterwards cancel does nothing and success replies are dropped.
         */
        private boolean canceled;
        private DVDZBBindLoadingCom loadingCom;

        public CheckingInviteList(DVDZBBindLoadingCom loadingCom) {
            this.loadingCom = loadingCom;
        }


        @Override
        public void cancel() {
            if (!canceled) {
                canceled = true;
                loadingCom.cancel();
            }
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }


        @Override
        public void onReceive(InviteListReceive receive) {
            if (!canceled) {
                // Cancelling first closes the indicator and marks the lookup done before the
                // result is shown; a reply with null data shows nothing.
                cancel();
                InviteListData data = receive.getData();
                if (data != null) {
                    List<ShopDetailData> list = data.getList();
                    // Only the first match is shown. An empty list hides the previous preview and
                    // clears inviteStory.
                    if (list != null && list.size() > 0) {
                        showInviteStory(list.get(0));
                    } else {
                        inviteStory = null;
                        rlInvite.setVisibility(View.GONE);
                        DVDToastUtil.toastLong("未找到该店铺");
                    }
                }
            }
        }

        @Override
        public void onFailure(ApiResponse response) {
            // Unlike onReceive, this runs after cancel too. Cancel closes the indicator at most
            // once, and the server message is toasted when present, with the data cast to
            // ApiResponseMsgData.
            cancel();
            if(response!=null && response.getData()!=null && ((ApiResponseMsgData) response.getData()).getMsg()!=null){
                DVDToastUtil.toastLong(((ApiResponseMsgData) response.getData()).getMsg());
            }
        }
    }
}
