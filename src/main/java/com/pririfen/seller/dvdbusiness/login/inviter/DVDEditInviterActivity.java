/*
 * Hosts the inviter screens and acts as their controller. onCreate opens the show screen when the
 * account already has invite info and the add screen otherwise; the screens then call back to
 * check a code, save it, or open the edit screen. Screens sit in a fragment back stack tagged by
 * class name, and currentView tracks the visible one so that start can push the last checked
 * inviter and the account's user data into it. A save goes ahead only for the code that was last
 * checked.
 */
package com.pririfen.seller.dvdbusiness.login.inviter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdhttp.bean.DVDResult;
import com.pririfen.common.dvdhttp.bean.DVDResultMsgData;
import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.user.DVDInviterReceive;
import com.pririfen.seller.httpV3.model.user.DVDInviterSend;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DVDEditInviterActivity extends AppCompatActivity implements View.OnClickListener,InviterController {

    /**
     * The screen on top of the back stack, or null when the stack is empty.
     */
    private InviterView currentView;
    private TextView titleText;

    /**
     * Result of the last successful check, with the checked text stored in it; editInviter
     * proceeds only when its argument equals that text.
     */
    private DVDInviterReceive.Data inviterData;

    @Override
    public void checkInviter(final String inviteCode) {
        final LoadingDialog loading = new LoadingDialog(this);
        loading.showDelayed();
        // 检查邀请者的ID.
        final DVDInviterSend inviterSend = new DVDInviterSend(DVDInviterSend.URL_SUFFIX_CHECK_INVITE);
        inviterSend.setInviteCode(inviteCode);
        ApiHttpManager.sendAsync(inviterSend, DVDInviterReceive.class, new ApiHttpManager.ApiCallback<DVDInviterReceive>() {
            @Override
            public void onSuccess(DVDInviterReceive response) {
                // A response that is not OK, or OK but without data, is handled as a failure and
                // shows the error message.
                if (response.isResultOk() && response.getData() != null) {
                    inviterData = response.getData();
                    inviterData.setInviteCode(inviteCode);

                    // The data is kept even when the screen is hidden and is then shown by a later
                    // start call.
                    if (currentView != null && currentView.isActive()) {
                        currentView.showInviteBody();
                        start();
                    }

                } else {
                    onFailure(response);
                }
                loading.cancel();
            }

            @Override
            public void onFailure(ApiResponse response) {
                ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                loading.cancel();
            }
        });
    }

    @Override
    public void editInviter(String inviteCode) {
        // Saves only text identical to the last checked code; for example, checking "A1" and then
        // submitting "A2", or submitting before any check, shows the dialog instead of calling the
        // server.
        if (inviterData != null && TextUtils.equals(inviteCode, inviterData.getInviteCode())){
            final LoadingDialog loading = new LoadingDialog(this);
            loading.showDelayed();
            AccountManager.getInstance().editInviter(inviteCode, new AccountManager.UserModelCallback() {
                @Override
                public void onSuccess(DVDResult<DVDResultMsgData> simpleResult, UserModel userModel) {
                    if (DVDEditInviterActivity.this.isFinishing()){
                        return;
                    }
                    // Pops the add or edit screen, then switches to the show screen, popping back
                    // to it if it is already stacked, and refreshes it with the new account data.
                    popTop();
                    toShowInviterView();
                    start();
                    loading.cancel();
                }

                @Override
                public void onFailure2(DVDResult<DVDResultMsgData> simpleResult) {
                    loading.cancel();
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(simpleResult));
                }
            });
        }else{
            ContentDialogParams params = new ContentDialogParams();
            params.setRightTextRes(R.string.default_confirm);
            params.setContentRes(R.string.inviter_edit_do_not_checked_tip);
            params.setAlignment(2);
            new ContentDialog(this, params).show();
        }
    }

    @Override
    public boolean isShowEditButton() {
        // The decision comes from the invite info's editable flag as judged by
        // BooleanPogo.isTruePogo; missing invite info passes null.
        UserModel userModel = AccountManager.getInstance().getUserModel();
        UserModel.InviteUserInfo inviteInfo = userModel.getInviteUserInfo();
        String editable = inviteInfo == null ? null : inviteInfo.getEditable();
        return BooleanPogo.isTruePogo(editable);
    }

    @Override
    public void onBackPressed() {
        // Popping the last entry would leave an empty container, so a single remaining entry
        // finishes the activity instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1){
            popTop();
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_account_login_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardUtils.installTouchHandler(this);
        setContentView(R.layout.activity_login);
        final View titleLayout = findViewById(R.id.rl_account_title);
        titleLayout.setVisibility(View.VISIBLE);
        this.titleText = findViewById(R.id.tv_account_login_title);
        final View backButton = findViewById(R.id.iv_account_login_back);
        backButton.setOnClickListener(this);

        UserModel userModel = AccountManager.getInstance().getUserModel();
        UserModel.InviteUserInfo inviteInfo = userModel.getInviteUserInfo();
        if (inviteInfo == null) {
            toAddInviterView();
        }else{
            toShowInviterView();
        }
    }

    /**
     * Pops until one entry remains, then shows that entry and makes it current.
     */
    public void popToRoot(){
        FragmentManager fm = getSupportFragmentManager();
        while (fm.getBackStackEntryCount()>1){
            fm.popBackStackImmediate();
        }
        restoreTopFragment(fm);
    }

    public void popTop(){
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0){
            // The pop is immediate so the count read by restoreTopFragment already reflects it.
            fm.popBackStackImmediate();
        }
        restoreTopFragment(fm);
    }

    @Override
    public void start() {
        final InviterView currentView = this.currentView;
        if (currentView == null || !currentView.isActive()){
            return;
        }
        currentView.setController(this);
        if (inviterData != null){
            String inviterName = inviterData.getNickName();
            // Falls back to the masked mobile number when the nickname is empty.
            inviterName = TextUtils.isEmpty(inviterName) ? StringUtilsKt.maskPhoneNumber(inviterData.getMobile()) : inviterName;
            currentView.setInviteHeadImage(inviterData.getHeadImage());
            currentView.setInviteName(inviterName);
        }

        UserModel userModel = AccountManager.getInstance().getUserModel();
        UserModel.InviteUserInfo inviteInfo = userModel.getInviteUserInfo();

        if (inviteInfo != null){
            String userName = inviteInfo.getNickName();
            userName = TextUtils.isEmpty(userName) ? StringUtilsKt.maskPhoneNumber(inviteInfo.getMobile()) : userName;
            currentView.setUserHeadImage(inviteInfo.getHeadImage());
            currentView.setUserName(userName);
        }
        // Missing invite info gives "", and Long.decode throws on that, so the catch sets a null
        // end time; any other parse failure ends the same way.
        try{
            String endTimeStr = inviteInfo == null ? "" : inviteInfo.getEndTime();

            Long endTimeLong = Long.decode(endTimeStr);
            final String timeFormat = getString(R.string.inviter_edit_end_time_format);

            // Date takes milliseconds, so seconds are multiplied by 1000; for example, "90"
            // becomes 90000 ms after the epoch, formatted with the localized pattern.
            final String endTime = new SimpleDateFormat(timeFormat, Locale.getDefault()).format(new Date(endTimeLong * 1000));
            currentView.setEndTime(endTime);
        }catch (Exception e){
            currentView.setEndTime(null);
        }
    }

    public void toAddInviterView(){
        switchFragment(DVDAddInviterFragment.class);
    }

    @Override
    public void toEditInviterView(){
        switchFragment(DVDEditInviterFragment.class);
    }

    public void toShowInviterView(){
        switchFragment(DVDShowInviterFragment.class);
    }

    /**
     * If a fragment of this class is already tagged in the manager, the entries above it are
     * popped and it is shown again. Otherwise a new instance is added over the current screen,
     * which is hidden, and the transaction is pushed under the class name. Any exception is
     * swallowed and logged only in debug builds.
     */
    private void switchFragment(Class<? extends Fragment> needAddClazz) {
        try {
            final String fragmentName = needAddClazz.getName();
            final FragmentManager fm = getSupportFragmentManager();
            final Fragment fragmentInStack = fm.findFragmentByTag(fragmentName);

            if (fragmentInStack!=null) {
                // Pops until the top entry's name matches; for example, from [Show, Edit] a switch
                // to Show pops only Edit.
                while (fm.getBackStackEntryCount() > 0 && !TextUtils.equals(fragmentName, fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName())){
                    fm.popBackStackImmediate();
                }
                restoreTopFragment(fm);
            }else{
                final Fragment needAdd = needAddClazz.newInstance();
                final Fragment current = (Fragment) currentView;
                final FragmentTransaction transaction = fm.beginTransaction();
                // The first screen appears without slide animations; later pushes slide in from
                // the right and pop back the other way.
                if (fm.getBackStackEntryCount() > 0) {
                    transaction.setCustomAnimations(R.anim.anim_in_from_right_300ms, R.anim.anim_out_to_left_300ms, R.anim.anim_in_from_left_300ms, R.anim.anim_out_to_right_300ms);
                }
                if (needAdd.isAdded()) {
                    transaction.show(needAdd);
                } else {
                    transaction.add(R.id.fl_account_login_content, needAdd, fragmentName);
                }
                if (current != null && current != needAdd) {
                    transaction.hide(current);
                }
                // The entry name equals the tag, which lets restoreTopFragment find the fragment
                // from the back stack entry.
                transaction.addToBackStack(fragmentName);
                // Allowing state loss lets navigation run from async callbacks after state is
                // saved, at the risk of this transaction not being restored.
                transaction.commitAllowingStateLoss();
                currentView = (InviterView) needAdd;
            }

            updateTitle(needAddClazz);
        } catch (Exception e) {
            if (DVDDebugToggle.DEBUGD) {
                Log.e("ChooseLoginIdActivity", "pushFragment: ", e);
            }
        }
    }

    /**
     * Classes other than the three screens set a null title.
     */
    private void updateTitle(Class clazz) {
        String titleString = null;
        if (clazz == DVDAddInviterFragment.class) {
            titleString = getString(R.string.inviter_add);
        } else if (clazz == DVDShowInviterFragment.class) {
            titleString = getString(R.string.inviter_show);
        }else if (clazz == DVDEditInviterFragment.class) {
            titleString = getString(R.string.inviter_edit);
        }
        titleText.setText(titleString);
    }

    /**
     * Looks up the top entry's fragment by its name-as-tag, shows it, makes it current and
     * retitles the screen; an empty stack clears currentView.
     */
    private void restoreTopFragment(FragmentManager fm) {
        int count = fm.getBackStackEntryCount();
        if (count > 0) {
            final Fragment latest = fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName());
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.show(latest);
            transaction.commitAllowingStateLoss();
            currentView = (InviterView) latest;
            updateTitle(currentView.getClass());
        }else{
            currentView = null;
        }
    }
}
