/*
 * Runs the seller account flows in one container: WeChat login, SMS login, password login,
 * registration, password reset, shop opening and binding a mobile to WeChat. Invite-code entry
 * uses a dialog instead of a screen. onCreate picks the first screen from the EXTRA_FRAGMENT
 * intent extra. pushFragment stacks screens on the fragment back stack keyed by class name, and
 * updateTitleForFragment fits the title bar to each one. popTop, popToRoot and onBackPressed
 * unwind the stack. The public request methods show a LoadingDialog, call AccountManager, and on
 * success leave through finishLoginFlow to MainActivity, while currentFragment tracks the visible
 * screen across these calls.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdhttp.bean.DVDResult;
import com.pririfen.common.dvdhttp.bean.DVDResultMsgData;
import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.dvdbusiness.login.bean.NeedCodeBean;
import com.pririfen.seller.dvdbusiness.login.bean.NeedCodeData;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.web.BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;
import com.pririfen.service.dvdaccount.bean.WxAuthBean;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登录 注册界面
 **/
public class DVDLoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key whose value must match one of the FRAG_ constants below; onCreate toasts
     * and finishes when it is empty or unmatched.
     */
    public static final String EXTRA_FRAGMENT = "extra_fragment";
    /** 注册 */
    public static final String FRAG_REGISTER = "register";
    /** 开店 */
    public static final String FRAG_OPEN_SHOP = "openShop";
    /** 重置密码 */
    public static final String FRAG_RESET_PWD = "resetPwd";
    /** 添加邀请码 */
    public static final String FRAG_ADD_INVITE = "addInvite";
    /** 普通登录 */
    public static final String FRAG_LOGIN = "login";

    /**
     * onCreate maps this value to toLoginThroughSms, so it opens the SMS-login screen.
     */
    public static final String FRAG_OLD_LOGIN = "frag_old_login";

    /**
     * Intent extra carrying an invite code that loginThroughSms forwards to loginV2Captcha.
     */
    public static final String INVITE_CODE = "invite_code";

    /**
     * Value of NeedCodeData.getNeedCode that makes executeNeedCodeCommand run the command sent
     * with the response.
     */
    public static final String NEED_INVITE_CODE = "1";

    private View titleBar;
    private TextView titleView;
    private View closeButton;
    private View backButton;
    private LinearLayout bottomLayout;
    /**
     * Lists the mobile numbers tied to one WeChat account when there are several; tapping an item
     * calls switchPhone with that number.
     */
    private RecyclerView accountList;
    private ILImageView wxHeadImage;
    private TextView wxNameView;
    private ImageView accountListClose;
    private View maskView;
    /**
     * Backing list handed to accountAdapter in onCreate; showMobileList refills it in place so the
     * adapter keeps seeing the same list.
     */
    private List<String> mobileList = new ArrayList<>();
    private SingleLayoutAdapter accountAdapter;


    /** 当前展示的fragment 每次push的 fragment */
    private Fragment currentFragment;
    /**
     * Created on first use by toAddInviteCodeView and reused afterwards; addInviteCode cancels it
     * once the inviter is saved.
     */
    private AddInviteDialog inviteCodeDialog;
    /**
     * Only written by setResetPwdMobile and read by getResetPwdMobile; nothing else in this class
     * touches it.
     */
    private String resetPwdMobile;
    /**
     * Read only by loginThroughSms; onCreate replaces a missing extra with an empty string, so it
     * is not null after onCreate.
     */
    private String inviteCode;

    /**
     * Common success exit for every request method: intoAppDirect finishes this activity first,
     * then the dialog is cancelled; callers that already cancelled their dialog pass null.
     */
    private void finishLoginFlow(LoadingDialog loadingDialog) {
        // 登录完成之后返回主界面
        if (isFinishing()) return;
        intoAppDirect();
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * fragment切换入栈
     *
     * @param clazz 新的Fragment
     * @param <T>   Fragment
     */
    private <T extends Fragment> void pushFragment(Class<T> clazz) {
        // Both the fragment tag and the back-stack entry name are the class name, which is what
        // lets the existing-fragment branch match stack entries to fragments.
        try {
            String name = clazz.getName();
            FragmentManager supportFragmentManager = getSupportFragmentManager();

            // An existing fragment is reached by popping entries until the top entry's name equals
            // name. Example: stack [WXLogin, WxBindMobile, Register] and a push of WXLogin pops
            // two entries, leaving [WXLogin].
            Fragment fragment = supportFragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                // 已存在，需要回退至指定名字的fragment处
                while (supportFragmentManager.getBackStackEntryCount() > 0 && !TextUtils.equals(name, supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1).getName())) {
                    // 回退至信息指定fragment上
                    supportFragmentManager.popBackStackImmediate();
                }
                // Earlier pushes hid the fragment now on top, so it has to be shown explicitly;
                // this also resets currentFragment and the title.
                showTopFragment(supportFragmentManager);
            } else {
                // 不存在,则新建
                fragment = clazz.newInstance();
                // Captured before currentFragment is replaced so the old screen can be hidden in
                // the same transaction.
                Fragment fromFrag = currentFragment;
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // The first screen appears without animation; later pushes slide in from the
                // right, and the last two animations play when the entry is popped.
                if (supportFragmentManager.getBackStackEntryCount() > 0) {
                    // 已经add过了fragment
                    transaction.setCustomAnimations(R.anim.anim_in_from_right_300ms, R.anim.anim_out_to_left_300ms, R.anim.anim_in_from_left_300ms, R.anim.anim_out_to_right_300ms);
                }
                if (fragment.isAdded()) {
                    transaction.show(fragment); // 这里理论上不会进来了
                } else {
                    // Added under the class-name tag so a later push or showTopFragment can find
                    // it with findFragmentByTag.
                    transaction.add(R.id.fl_account_login_content, fragment, name);
                }
                // The previous screen is hidden, not removed, so its state survives and it can be
                // shown again when this entry is popped.
                if (fromFrag != null && fromFrag != fragment) {
                    transaction.hide(fromFrag);
                }
                transaction.addToBackStack(name);
                // commitAllowingStateLoss avoids an exception when a push comes from a network
                // callback after the state has been saved, at the risk of losing that transaction
                // on restore.
                transaction.commitAllowingStateLoss();
                currentFragment = fragment;
            }
            // Runs on both branches, so the title always ends up matching the requested class,
            // even when showTopFragment already set it.
            updateTitleForFragment(clazz);
        } catch (Exception e) {
            // Failures from newInstance or the transaction are swallowed and logged only when the
            // debug toggle is on; the current screen stays as it was.
            if (DVDDebugToggle.DEBUGD) {
                Log.e("ChooseLoginIdActivity", "pushFragment: ", e);
            }
        }

    }


    /**
     * Shows the fragment tagged with the top entry's name and makes it current; with an empty
     * stack it only clears currentFragment.
     */
    private void showTopFragment(FragmentManager supportFragmentManager) {
        if (supportFragmentManager.getBackStackEntryCount() > 0) {
            Fragment top = supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1).getName());
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.show(top);
            transaction.commitAllowingStateLoss();
            currentFragment = top;
            updateTitleForFragment(top.getClass());
        }else {
            currentFragment = null;
        }
    }

    /**
     * Maps a screen class to title-bar state. Root screens (WeChat and SMS login) get the close
     * button, all others the back button. DVDOpenShopFragment and any unlisted class hide the bar.
     * DVDLoginFragment and DVDResetPwdFragment keep the bar with a null title, which clears the
     * text.
     */
    private void updateTitleForFragment(Class fragmentClass) {
        String title = null;
        boolean isRoot = false;
        boolean showTitleBar = true;
        if (fragmentClass == DVDWXLoginFragment.class) {
            isRoot = true;
        } else if (fragmentClass == DVDLoginFragment.class) {

        } else if (fragmentClass == DVDRegisterFragment.class) {
            title = getString(R.string.account_register);
        } else if (fragmentClass == DVDResetPwdFragment.class) {
        } else if (fragmentClass == DVDAddInviteCodeFragment.class) {
            title = getString(R.string.account_add_invite);
        } else if (fragmentClass == DVDOpenShopFragment.class) {
            showTitleBar = false;
        } else if (fragmentClass == DVDWxBindMobileFragment.class) {
            title = getString(R.string.account_wx_bind_mobile);
        } else if (fragmentClass == DVDLoginThroughSmsFragment.class) {
            isRoot = true;
        } else {
            showTitleBar = false;
        }
        if (isRoot) {
            closeButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }
        titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        titleView.setText(title);
    }


    /**
     * Swaps in the new numbers and reveals the mask and bottom sheet; the close icon wired in
     * onCreate hides both again.
     */
    private void showMobileList(String[] mobileList) {
        this.mobileList.clear();
        maskView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        this.mobileList.addAll(Arrays.asList(mobileList));
        accountAdapter.notifyDataSetChanged();
    }


    /**
     * 如果请求登录的结果需要引导用户填写邀请码,则启动此方法
     */
    private void executeNeedCodeCommand(DVDResult<DVDResultMsgData> result) {
        // The raw response JSON is parsed again as NeedCodeBean to read the needCode flag and the
        // command.
        Gson gs = new Gson();
        NeedCodeBean bean = gs.fromJson(result.getJson(), NeedCodeBean.class);
        NeedCodeData data = bean.getData();
        if (data == null) return;
        // The command runs only when needCode is "1" and a command exists; a null command from
        // DVDCommandFactory, or checkAppUpdate(true) returning false, skips it.
        if (TextUtils.equals(data.getNeedCode(), NEED_INVITE_CODE)) {
            if (data.getCommand() != null) {
                DVDCommand command = DVDCommandFactory.createCommand(this, data.getCommand().getContent());
                if (command == null) return;
                if (command.checkAppUpdate(true)) {
                    command.executeCommand();
                }
            }
        }
    }

    /**
     * Every exit, including the one through intoAppDirect, posts a LoginConstants event on
     * EventBus after the activity is marked finishing.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().post(new LoginConstants());
    }

    /**
     * Saves the inviter through editInviter; on success it leaves the flow and closes the invite
     * dialog, and on failure it toasts the server message, or an empty string when the response
     * has no data.
     */
    public void addInviteCode(String inviteCode) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDelayed();
        AccountManager.getInstance().editInviter(inviteCode, new AccountManager.UserModelCallback() {

            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> response, UserModel userModel) {
                finishLoginFlow(loadingDialog);
                if (inviteCodeDialog != null && inviteCodeDialog.isShowing()) {
                    inviteCodeDialog.cancel();
                }
            }

            @Override
            public void onFailure2(DVDResult<DVDResultMsgData> response) {
                ToastUtils.showLong(response.getData() == null ? "" : response.getData().getMsg());
                loadingDialog.cancel();
            }

        });
    }

    public String getResetPwdMobile() {
        return resetPwdMobile;
    }

    /** 直接进入首页 */
    public void intoAppDirect() {
        // A new MainActivity is started only when ActivityTracker has none, or the one it has is
        // finishing; in both cases this activity is then finished.
        MainActivity main = (MainActivity) ActivityTracker.getInstance().getActivity(MainActivity.class);
        if (main == null || main.isFinishing()) {
            Intent it = new Intent(this, MainActivity.class);
            startActivity(it);
        }
        finish();
    }

    /**
     * Password login: success goes through finishLoginFlow, and failure toasts the ApiErrorHelper
     * message unless the activity is already finishing.
     */
    public void login(String mobile, String pwd) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDelayed();
        AccountManager.getInstance().loginV2Password(mobile, pwd, new AccountManager.UserModelCallback() {

            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> response, UserModel userModel) {
                finishLoginFlow(loadingDialog);
            }

            @Override
            public void onFailure2(DVDResult<DVDResultMsgData> response) {
                if (isFinishing()) return;
                ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                loadingDialog.cancel();
            }

        });
    }

    /**
     * SMS-code login that also sends the invite code taken from the intent.
     */
    public void loginThroughSms(String mobile, String code) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDelayed();
        AccountManager.getInstance().loginV2Captcha(mobile, code, inviteCode, new AccountManager.UserModelCallback() {
            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> response, UserModel userModel) {
                finishLoginFlow(loadingDialog);
                // Runs after finishLoginFlow has already called finish, so any command starts with
                // this finishing activity as its context.
                executeNeedCodeCommand(response);
            }

            @Override
            public void onFailure2(DVDResult<DVDResultMsgData> response) {
                if (isFinishing()) return;
                ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                loadingDialog.cancel();
            }
        });
    }

    /**
     * With two or more entries, one screen is popped; at the root the whole activity finishes
     * instead of popping the last fragment, which would leave the container empty.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popTop();
        } else {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        // Back and close both go through onBackPressed, so close on a root screen finishes the
        // activity.
        switch (v.getId()) {
            case R.id.iv_account_login_back:
            case R.id.iv_account_login_close_r:
                onBackPressed();
                break;
            case R.id.tv_account_login_introduce:
                // BrowserActivity reads the page address from the "cururl" extra.
                Intent it = new Intent(this, BrowserActivity.class);
                it.putExtra("cururl", "https://help.shop.example/t-8429.html");
                startActivity(it);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardUtils.installTouchHandler(this);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setStatusBarColor(getWindow(), 0x95ffffff, true);
        String frag = getIntent().getStringExtra(EXTRA_FRAGMENT);
        inviteCode = getIntent().getStringExtra(INVITE_CODE);
        // Defaulting to an empty string means loginV2Captcha is never passed a null invite code.
        if (inviteCode == null) inviteCode = "";
        // Without a target screen the activity finishes and returns before any view is looked up.
        if (TextUtils.isEmpty(frag)) {
            ToastUtils.showLong("need choose fragment to start");
            finish();
            return;
        }
        titleBar = findViewById(R.id.rl_account_title);
        titleView = findViewById(R.id.tv_account_login_title);
        closeButton = findViewById(R.id.iv_account_login_close_r);
        backButton = findViewById(R.id.iv_account_login_back);
        bottomLayout = findViewById(R.id.ll_bottom_center);
        accountList = findViewById(R.id.rv_account_list);
        wxHeadImage = findViewById(R.id.iv_wx_head);
        wxNameView = findViewById(R.id.tv_wx_name);
        maskView = findViewById(R.id.v_bg);
        accountListClose = findViewById(R.id.iv_account_list_close);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        findViewById(R.id.tv_account_login_introduce).setOnClickListener(this);


        // Each value routes to one entry point. FRAG_LOGIN opens WeChat login and FRAG_OLD_LOGIN
        // opens SMS login. FRAG_ADD_INVITE shows a dialog, so the back stack stays empty in that
        // case.
        switch (frag) {
            case FRAG_REGISTER:
                toRegisterView();
                break;
            case FRAG_OPEN_SHOP:
                toOpenShopView();
                break;
            case FRAG_RESET_PWD:
                toResetPwdView();
                break;
            case FRAG_ADD_INVITE:
                toAddInviteCodeView();
                break;
            case FRAG_OLD_LOGIN:
                toLoginThroughSms();
                break;
            case FRAG_LOGIN:
                toLoginWeChat();
                break;
            default:
                ToastUtils.showLong("known fragment to start");
                finish(); // 不支持的页面，直接关闭了。。。
                break;
        }
        // Binds each mobile string into the text view of item_account_wx.
        accountAdapter = new SingleLayoutAdapter<String>(this, R.layout.item_account_wx, mobileList) {
            @Override
            protected void convertItem(CommonViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_account_item, item);
            }
        };
        accountAdapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes mobileList directly because the adapter was built over that
                // same list.
                switchPhone(mobileList.get(position));
            }
        });
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        accountList.setLayoutManager(manager);
        accountList.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
        // Closing only hides the mask and sheet; mobileList keeps its numbers until showMobileList
        // replaces them.
        accountListClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The auth id held by AccountManager is cleared whenever this activity is destroyed,
        // whether the flow succeeded or was abandoned.
        AccountManager.getInstance().clearAuthId();
    }



    /**
     * Pops until one entry remains and shows it, since it was hidden when the next screen was
     * pushed.
     */
    public void popToRoot() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        while (supportFragmentManager.getBackStackEntryCount() > 1) {
            supportFragmentManager.popBackStackImmediate();
        }
        showTopFragment(supportFragmentManager);
    }

    /**
     * Never pops the last entry; with a single entry it only shows it again and resets the title.
     */
    public void popTop() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager.getBackStackEntryCount() > 1) {
            supportFragmentManager.popBackStackImmediate();
        }
        showTopFragment(supportFragmentManager);

    }

    /**
     * Registration: success ends the flow, and failure either redirects or toasts the error.
     */
    public void register(final String mobile, String pwd, String code, String inviteCode) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDelayed();
        AccountManager.getInstance().register(mobile, pwd, code, inviteCode, new AccountManager.UserModelCallback() {

            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> response, UserModel userModel) {
                finishLoginFlow(loadingDialog);
            }

            @Override
            public void onFailure2(DVDResult<DVDResultMsgData> response) {
                if (isFinishing()) return;
                // A 80006 response code sends the user to the password-login screen with the
                // mobile filled in, instead of showing a toast.
                if (response.getCode() == 80006) {
                    loadingDialog.cancel();
                    toLoginView(mobile);
                } else {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                    loadingDialog.cancel();
                }
            }

        });
    }

    /**
     * Password reset: success logs the user straight in through finishLoginFlow, and failure
     * toasts the error.
     */
    public void resetPwd(String mobile, String newPwd, String code) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDelayed();
        AccountManager.getInstance().resetPassword(mobile, newPwd, code, new AccountManager.UserModelCallback() {

            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> response, UserModel userModel) {
                finishLoginFlow(loadingDialog);
            }

            @Override
            public void onFailure2(DVDResult<DVDResultMsgData> response) {
                if (isFinishing()) return;
                ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                loadingDialog.cancel();
            }

        });
    }

    public void setResetPwdMobile(String mobile) {
        resetPwdMobile = mobile;
    }

    public void showUserAgreement() {
        // The current time in milliseconds is added as the _t parameter so each request uses a
        // different URL; showUserYinSi does the same.
        WebUrlUtil.openUrl(this, "https://5t.mall.example/nemo/xieyi.html?_t=" + System.currentTimeMillis());
    }

    public void showUserYinSi() {
        WebUrlUtil.openUrl(this, "https://5t.mall.example/nemo/yins.html?_t=" + System.currentTimeMillis());
    }

    /**
     * Logs in as the mobile chosen from the list. A 80002 code moves on to the bind-mobile screen,
     * and other errors toast only when the message is not empty.
     */
    public void switchPhone(String mobile) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDelayed();
        AccountManager.getInstance().loginWithMobile(mobile, new AccountManager.WxAuthCallback() {
            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> response, WxAuthBean wxAuthBean) {
                if (isFinishing()) return;
                // The dialog is cancelled here, so finishLoginFlow gets null and does not cancel
                // it a second time.
                loadingDialog.cancel();
                finishLoginFlow(null);
            }

            @Override
            public void onFailure3(DVDResult<DVDResultMsgData> response) {
                loadingDialog.cancel();
                if (isFinishing()) return;
                if (response.getCode() == 80002) {
                    // 需要跳转走下一步
                    toWxBindMobile();
                } else {
                    String info = ApiErrorHelper.getErrorMessage(response);
                    if (!TextUtils.isEmpty(info)) {
                        ToastUtils.showShort(info);
                    }
                }
            }
        });
    }

    /**
     * Keeps one dialog instance and shows it again when it is hidden.
     */
    public void toAddInviteCodeView() {
        if (inviteCodeDialog != null) {
            if (!inviteCodeDialog.isShowing()) inviteCodeDialog.show();
        } else {
            inviteCodeDialog = new AddInviteDialog(this);
            inviteCodeDialog.show();
        }
    }

    public void toLoginThroughSms() {
        pushFragment(DVDLoginThroughSmsFragment.class);
    }

    public void toLoginView(String mobile) {
        pushFragment(DVDLoginFragment.class);
        // The class check keeps the cast safe if pushFragment failed and another screen is still
        // current; a null mobile leaves the field as it was.
        if (mobile != null && currentFragment != null && currentFragment.getClass() == DVDLoginFragment.class) {
            ((DVDLoginFragment) currentFragment).fillMobile(mobile);
        }
    }

    public void toLoginWeChat() {
        pushFragment(DVDWXLoginFragment.class);
    }

    public void toOpenShopView() {
        pushFragment(DVDOpenShopFragment.class);
    }

    public void toRegisterView() {
        pushFragment(DVDRegisterFragment.class);
    }

    public void toResetPwdView() {
        pushFragment(DVDResetPwdFragment.class);
    }

    public void toWxBindMobile() {
        pushFragment(DVDWxBindMobileFragment.class);
    }

    /**
     * Binds the WeChat account to a mobile with an SMS code; the error toast appears only for a
     * non-empty message.
     */
    public void wxBindMobile(String mobile, String code) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDelayed();
        AccountManager.getInstance().loginWithMobileCaptcha(mobile, code, new AccountManager.WxAuthCallback() {
            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> response, WxAuthBean wxAuthBean) {
                finishLoginFlow(loadingDialog);
            }

            @Override
            public void onFailure3(DVDResult<DVDResultMsgData> response) {
                if (isFinishing()) return;
                loadingDialog.cancel();
                String info = ApiErrorHelper.getErrorMessage(response);
                if (!TextUtils.isEmpty(info)) {
                    ToastUtils.showShort(info);
                }
            }
        });
    }

    /**
     * Binds the WeChat account to a mobile with its password; failures are handled the same way as
     * in wxBindMobile.
     */
    public void wxBindPassword(String mobile, String password) {

        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDelayed();
        AccountManager.getInstance().loginWithPassword(mobile, password, new AccountManager.WxAuthCallback() {
            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> response, WxAuthBean wxAuthBean) {
                finishLoginFlow(loadingDialog);
            }

            @Override
            public void onFailure3(DVDResult<DVDResultMsgData> response) {
                if (isFinishing()) return;
                loadingDialog.cancel();
                String info = ApiErrorHelper.getErrorMessage(response);
                if (!TextUtils.isEmpty(info)) {
                    ToastUtils.showShort(info);
                }
            }
        });
    }

    /**
     * Starts WeChat auth and branches on the result, with the loading dialog cancelled before any
     * branch.
     */
    public void wxLogin() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDelayed();
        AccountManager.getInstance().startWechatAuth(new AccountManager.WxAuthCallback() {
            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> response, final WxAuthBean wxAuthBean) {
                loadingDialog.cancel();
                if (isFinishing()) return;
                // Two or more mobiles open the chooser with the WeChat avatar and name, one mobile
                // saves the token and finishes, and no mobile list with an empty token goes to
                // bind-mobile; otherwise the flow just finishes. Example: two numbers fill the
                // bottom sheet, and tapping one calls switchPhone.
                if (wxAuthBean.getMobileList() != null && wxAuthBean.getMobileList().length > 1) {
                    // 切换 多用户
                    wxHeadImage.loadBitmap(Uri.parse(wxAuthBean.getWxImg()));
                    wxNameView.setText(wxAuthBean.getWxName());
                    showMobileList(wxAuthBean.getMobileList());
                    loadingDialog.cancel();
                } else if (wxAuthBean.getMobileList() != null && wxAuthBean.getMobileList().length == 1) {
                    // 登录成功
                    AccountManager.getInstance().saveToken(wxAuthBean.getToken());
                    finishLoginFlow(null);
                } else if (TextUtils.isEmpty(wxAuthBean.getToken())) {
                    // 绑定手机号，进入下一个页面
                    toWxBindMobile();
                } else {
                    finishLoginFlow(null);
                }
            }

            @Override
            public void onFailure3(DVDResult<DVDResultMsgData> response) {
                if (isFinishing()) return;
                // As in switchPhone, code 80002 moves on to the bind-mobile screen; the dialog is
                // cancelled after either branch.
                if (response.getCode() == 80002) {
                    // 需要跳转走下一步
                    toWxBindMobile();
                } else {
                    String info = ApiErrorHelper.getErrorMessage(response);
                    if (!TextUtils.isEmpty(info)) {
                        ToastUtils.showShort(info);
                    }
                }
                loadingDialog.cancel();

            }
        });
    }

}
