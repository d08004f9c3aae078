/*
 * Hosts a profile-editing screen whose title bar (back button, title, save button) sits above a
 * stack of fragments that act as ProfileEditPresenter instances. pushFragment stacks each editor
 * and records it in currentFragment, and popToRoot unwinds to the first pushed fragment. Edit
 * requests come back through the ProfileEditView callbacks. Image changes start
 * RectanglePhotoActivity for a result, upload the returned file with MultiImageUploader, then save
 * the URL through AccountManager.updateUserInfo. Text edits are saved the same way and then pop
 * back to the index, where refreshUserInfo copies the latest UserModel fields into the visible
 * fragment.
 */
package com.pririfen.seller.profile.mine;

import android.content.Intent;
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
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.advertisement.AdManager;
import com.pririfen.seller.course.publish.MultiImageUploader;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.activity.RectanglePhotoActivity;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.ui.view.PhotoPopupWindow;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.web.UserInfoActivity;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MineEditActivity extends AppCompatActivity implements View.OnClickListener, ProfileEditView, AdManager.AdManagerListener {
    /**
     * Distinct request codes let onActivityResult and the upload callback tell a head-image result
     * from a shop-background result.
     */
    public static final int REQUEST_CODE_HEAD = 0x1001;
    public static final int REQUEST_CODE_SHOP_BG = 0x1002;

    private View saveButton;
    private TextView titleView;

    /**
     * The fragment shown on top, cast to ProfileEditPresenter; set by pushFragment and popToRoot,
     * and null only before the first push or when the back stack is empty.
     */
    private ProfileEditPresenter currentFragment;


    @Override
    public void editNickname() {
        saveButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.mine_edit_nickname);
        pushFragment(MineEditNicknameFragment.class);
    }

    @Override
    public void editShopUrl() {
        // The shop URL editor opens only while the stored mobile equals the stored shop domain,
        // which TextUtils.equals also treats as true when both are null; otherwise a limit tip is
        // shown and nothing is pushed.
        UserModel userModel = AccountManager.getInstance().getUserModel();
        if (TextUtils.equals(userModel.getMobile(), userModel.getShopDomain())) {
            saveButton.setVisibility(View.VISIBLE);
            titleView.setText(R.string.mine_edit_shop_url);
            pushFragment(MineEditShopUrlFragment.class);
        } else {
            ToastUtils.showLongResource(R.string.shop_setting_error_limit_tip);
        }
    }

    @Override
    public void editShopIntro() {
        saveButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.mine_edit_shop_intro);
        pushFragment(MineEditShopIntroFragment.class);
    }

    @Override
    public void editShopName() {
        saveButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.mine_edit_shop_name);
        pushFragment(MineEditShopNameFragment.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineEditActivity", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks stop here, so no loading dialog or upload starts.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_HEAD || requestCode == REQUEST_CODE_SHOP_BG) {
            // The photo activity returns the path of the picked image in the "bitmap" extra, and
            // the request code is passed on to decide which profile field gets the uploaded URL.
            String path = data.getStringExtra("bitmap");
            if (DVDDebugToggle.DEBUGD) {
                Log.i("MineEditActivity", "onActivityResult:path[" + path + "] ");
            }
            File file = new File(path);
            updateImage2Service(file, requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // The index fragment is itself on the back stack, so one entry means the index is showing
        // and back closes the activity, while two or more means an editor is open and everything
        // above the index is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popToRoot();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_mine_edit_back:
                onBackPressed();
                break;
            case R.id.tv_mine_edit_save:
                // Save does nothing while no fragment is current; otherwise the click goes to the
                // current presenter's detachView.
                if (currentFragment != null) {
                    currentFragment.detachView();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_edit_layout);

        titleView = findViewById(R.id.tv_mine_edit_title);
        findViewById(R.id.iv_mine_edit_back).setOnClickListener(this);
        saveButton = findViewById(R.id.tv_mine_edit_save);
        saveButton.setOnClickListener(this);


        // The first push adds the index fragment with no animation, because the back stack is
        // still empty when it runs.
        pushFragment(MineEditIndexFragment.class);
        // Runs after the push because pushFragment never changes the title bar; this hides and
        // disables save and sets the index title.
        resetTitleBar();

        StatusBarUtil.setStatusBarColor(getWindow(), 0x95ffffff, true);
    }

    private LoadingDialog loadingDialog;

    /**
     * 启动相机拍照
     */
    protected void startCameraForHead() {
        // The four photo launchers differ only in the "tag" extra (10 on the camera paths, 11 on
        // the album paths) and in the clip type and request code, which are paired per target:
        // CLIP_TYPE_2 with REQUEST_CODE_HEAD and CLIP_TYPE_1 with REQUEST_CODE_SHOP_BG.
        Intent intent = new Intent(this, RectanglePhotoActivity.class);
        intent.putExtra("tag", 10);
        intent.putExtra("extra_clip_type", "CLIP_TYPE_2");
        startActivityForResult(intent, REQUEST_CODE_HEAD);
    }

    private void startCameraForShopBg() {
        Intent intent = new Intent(this, RectanglePhotoActivity.class);
        intent.putExtra("tag", 10);
        intent.putExtra("extra_clip_type", "CLIP_TYPE_1");
        startActivityForResult(intent, REQUEST_CODE_SHOP_BG);
    }

    private void startAlbumForShopBg() {
        Intent intent = new Intent(this, RectanglePhotoActivity.class);
        intent.putExtra("tag", 11);
        intent.putExtra("extra_clip_type", "CLIP_TYPE_1");
        startActivityForResult(intent, REQUEST_CODE_SHOP_BG);
    }

    private void startAlbumForHead() {
        Intent intent = new Intent(this, RectanglePhotoActivity.class);
        intent.putExtra("tag", 11);
        intent.putExtra("extra_clip_type", "CLIP_TYPE_2");
        startActivityForResult(intent, REQUEST_CODE_HEAD);
    }


    /**
     * Skipped when there is no current fragment or it reports itself inactive, so callbacks that
     * land after the fragment is hidden or gone change nothing.
     */
    private void refreshUserInfo() {
        if (currentFragment == null || !currentFragment.isActive()) {
            return;
        }
        UserModel userModel = AccountManager.getInstance().getUserModel();
        // Every displayed field is pushed from the cached UserModel, so this reflects whatever
        // AccountManager holds at call time.
        currentFragment.uploadHead(userModel.getHeadImage());
        currentFragment.uploadAvatar(userModel.getNickName());
        currentFragment.uploadShopName(userModel.getShopName());
        currentFragment.uploadShopIntro(userModel.getShopIntro());
        currentFragment.uploadShopDomain(userModel.getShopDomain());
        currentFragment.uploadShopBackground(userModel.getShopBackground());
        // A visitor status of "3" makes the presenter run submit; any other value, null included,
        // loads personal info.
        if ("3".equals(userModel.getVisitorStatus())) {
            currentFragment.submit();
        } else {
            currentFragment.loadPersonalInfo();
        }
    }


    /**
     * The class name is both the fragment tag and the back-stack entry name, so a class pushed
     * before is found again and reused instead of being created a second time.
     */
    private void pushFragment(Class<? extends Fragment> pCls) {
        try {
            String cls = pCls.getName();
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(cls);
            if (fragment == null) {
                // newInstance needs a public no-arg constructor; any failure here or in the cast
                // below goes to the catch block, leaving the stack unchanged.
                fragment = pCls.newInstance();
            }
            Fragment old = (Fragment) currentFragment;
            // currentFragment is switched and attached before the transaction commits, so the new
            // presenter is current even though its view is not yet shown.
            currentFragment = (ProfileEditPresenter) fragment;
            currentFragment.attachView(this);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                transaction.setCustomAnimations(R.anim.fragment_default_in, R.anim.fragment_default_out, R.anim.fragment_default_in, R.anim.fragment_default_out);
            }
            // An already-added fragment is only shown again, and start refreshes it at once; a
            // newly added one is just added with its tag, and this method does not call start for
            // it.
            if (fragment.isAdded()) {
                transaction.show(fragment);
                start();
            } else {
                transaction.add(R.id.fl_mine_edit_fragment, fragment, cls);
            }
            // The previous fragment is hidden rather than removed, so it keeps its state under the
            // new one.
            if (old != null && old != fragment) {
                transaction.hide(old);
            }
            // Every push adds a back-stack entry, including the first index push, which is why
            // back-stack counts are compared with 1 elsewhere.
            transaction.addToBackStack(cls);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            if (DVDDebugToggle.DEBUGD) {
                Log.e("MineEditActivity", "pushFragment: ", e);
            }
        }
    }

    public void popToRoot() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStackImmediate runs each pop at once, so the count read by the loop is current,
        // and the loop stops with only the root entry left.
        while (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStackImmediate();
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // Entry 0 is named after the root fragment's class, which is also its tag, so this
            // finds the index fragment and shows it again in case it was hidden.
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(0).getName());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
            currentFragment = (ProfileEditPresenter) fragment;
        } else {
            currentFragment = null;
        }
        // Resets the title, refills the root from the cached user, then hides save once more after
        // refreshUserInfo.
        resetTitleBar();
        refreshUserInfo();
        saveButton.setVisibility(View.GONE);
    }

    @Override
    public void setSaveBtnEnable(boolean enable) {
        saveButton.setEnabled(enable);
    }

    private void resetTitleBar() {
        saveButton.setVisibility(View.GONE);
        saveButton.setEnabled(false);
        titleView.setText(R.string.mine_edit_title_index);
    }

    private void showLoading() {
        // No new dialog is created while the activity is finishing.
        if (this.isFinishing()) {
            return;
        }
        // Dismissing first keeps only one dialog tracked, so a second showLoading replaces the
        // first rather than leaking it.
        hideLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.showDelayed();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void submitHeadImage(String url) {
        // Field code "1" is sent with the uploaded head-image URL; on success the loading dialog
        // closes and the current fragment is refilled from the updated user model.
        AccountManager.getInstance().updateUserInfo("1", url, new AccountManager.UserModelCallback() {
            @Override
            public void onFailure2(DVDResult<DVDResultMsgData> result) {
                // Both callbacks do nothing once the activity is finishing, leaving the dialog and
                // fragments untouched.
                if (MineEditActivity.this.isFinishing())
                    return;
                hideLoading();
            }

            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> msg, UserModel user) {
                if (MineEditActivity.this.isFinishing())
                    return;
                hideLoading();
                refreshUserInfo();
            }
        });
    }


    private void submitShopBackground(String url) {
        // Same flow as submitHeadImage, but with field code "9" for the shop-background URL.
        AccountManager.getInstance().updateUserInfo("9", url, new AccountManager.UserModelCallback() {
            @Override
            public void onFailure2(DVDResult<DVDResultMsgData> result) {
                if (MineEditActivity.this.isFinishing())
                    return;
                hideLoading();
            }

            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> msg, UserModel user) {
                if (MineEditActivity.this.isFinishing())
                    return;
                hideLoading();
                refreshUserInfo();
            }
        });
    }

    @Override
    public void showPersonalInfo() {
        startActivity(new Intent(MineEditActivity.this, UserInfoActivity.class));
    }

    @Override
    public void start() {
        refreshUserInfo();
    }

    @Override
    public void updateHead(View contextView) {
        PhotoPopupWindow photoPop = new PhotoPopupWindow(this);
        photoPop.setPhotoCallback(new PhotoPopupWindow.PhotoSelectCallback() {
            @Override
            public void onCameraItemSelected() {
                MineEditActivity.this.startCameraForHead();
            }

            @Override
            public void onAlbumItemSelected() {
                MineEditActivity.this.startAlbumForHead();
            }
        });
        // The picker's camera and album choices are only wired up here; the two strings are the
        // texts passed with the permission request before the picker shows.
        photoPop.requestCameraPermission(contextView, "授权读取相册和拍照权限", "为了便于上传您的照片/图片/视频，以实现更换头像、发表评论/分享等功能，请您允许授权");
    }

    @Override
    public void updateShopBg(View contextView) {
        PhotoPopupWindow photoPop = new PhotoPopupWindow(this);
        photoPop.setPhotoCallback(new PhotoPopupWindow.PhotoSelectCallback() {
            @Override
            public void onCameraItemSelected() {
                MineEditActivity.this.startCameraForShopBg();
            }

            @Override
            public void onAlbumItemSelected() {
                MineEditActivity.this.startAlbumForShopBg();
            }
        });
        photoPop.requestCameraPermission(contextView, "授权读取相册和拍照权限", "为了便于上传您的照片/图片/视频，以实现更换店铺背景、发表评论/分享等功能，请您允许授权");
    }

    /**
     * 上传图片，并更新头像或店铺背景
     *
     * @param file        图片文件
     * @param requestCode 请求码，决定更新头像还是店铺背景
     */
    public void updateImage2Service(final File file, final int requestCode) {
        // The loading dialog opened here is closed by the submit callbacks on the success path, or
        // by onFailure or the default branch below.
        showLoading();
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineEditActivity", "updateImage2Service() called with: file = [" + file.getAbsolutePath() + "], pRequestCode = [" + requestCode + "]");
        }
        MultiImageUploader multiImageUploader = new MultiImageUploader();
        multiImageUploader.setCallback(new MultiImageUploader.UploadCallback() {
            @Override
            public void onComplete(Map<String, String> result) {
                // 只处理第一张上传结果
                for (Map.Entry<String, String> entry : result.entrySet()) {
                    String val = entry.getValue();
                    switch (requestCode) {
                        case REQUEST_CODE_HEAD:
                            submitHeadImage(val);
                            break;
                        case REQUEST_CODE_SHOP_BG:
                            submitShopBackground(val);
                            break;
                        default:
                            // An unknown request code gets no submit, so the dialog is closed here
                            // to keep it from staying open.
                            hideLoading();
                            break;
                    }
                    return;
                }
                onFailure();
            }

            @Override
            public void onProgress(List<String> success, List<String> faild) {

            }

            @Override
            public void onFailure() {
                ToastUtils.showShortResource(R.string.personal_submit_image_failure);
                hideLoading();
            }
        });
        multiImageUploader.uploadFile(file.getAbsolutePath());
    }

    /**
     * 更新用户信息
     *
     * @param pNickname 昵称
     */
    @Override
    public void updateNickname(String pNickname) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineEditActivity", "updateNickname() called with: pNickname = [" + pNickname + "]");
        }
        // Text edits each use their own local dialog rather than loadingDialog, so showLoading and
        // hideLoading never touch it.
        final LoadingDialog progressDialog = new LoadingDialog(this);
        progressDialog.showDelayed();

        // Field code "2" sends the nickname; updateShopDomain, updateShopIntro and updateShopName
        // repeat this flow with codes "6", "7" and "8".
        AccountManager.getInstance().updateUserInfo("2", pNickname,
                new AccountManager.UserModelCallback() {
                    @Override
                    public void onFailure2(DVDResult<DVDResultMsgData> result) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        DVDResultMsgData resultMsgData = result.getData();
                        // A null data object or an empty message shows no toast, so the failure
                        // then only closes the dialog.
                        String msg = resultMsgData == null ? "" : resultMsgData.getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }


                    @Override
                    public void onSuccess(DVDResult<DVDResultMsgData> msg, UserModel user) {
                        // Returning to the index depends on the dialog still showing; if it is no
                        // longer showing, the success is not followed by popToRoot.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            popToRoot();
                        }
                    }
                });
    }

    /**
     * 更新用户信息
     */
    @Override
    public void updateShopDomain(String pShopUrl) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineEditActivity", "updateShopDomain() called with: pShopUrl = [" + pShopUrl + "]");
        }
        final LoadingDialog progressDialog = new LoadingDialog(this);
        progressDialog.showDelayed();

        AccountManager.getInstance().updateUserInfo("6", pShopUrl,
                new AccountManager.UserModelCallback() {
                    @Override
                    public void onFailure2(DVDResult<DVDResultMsgData> result) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Reads getData twice instead of caching it; a null result is treated like
                        // an empty message.
                        String msg = result.getData() == null ? "" : result.getData().getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(DVDResult<DVDResultMsgData> msg, UserModel user) {
                        // As in updateNickname, the pop to the index only happens while this
                        // dialog is still showing.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            popToRoot();
                        }
                    }
                });
    }

    /**
     * 更新用户信息
     */
    @Override
    public void updateShopIntro(String pShopIntro) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineEditActivity", "updateShopIntro() called with: pShopIntro = [" + pShopIntro + "]");
        }
        final LoadingDialog progressDialog = new LoadingDialog(this);
        progressDialog.showDelayed();

        AccountManager.getInstance().updateUserInfo("7", pShopIntro,
                new AccountManager.UserModelCallback() {
                    @Override
                    public void onFailure2(DVDResult<DVDResultMsgData> result) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The message comes from the response data and stays hidden when it is
                        // empty.
                        String msg = result.getData() == null ? "" : result.getData().getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(DVDResult<DVDResultMsgData> msg, UserModel user) {
                        // On success the editor is closed through popToRoot, which also refreshes
                        // the index from the cached user model.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            popToRoot();
                        }
                    }
                });
    }

    /**
     * 更新用户信息
     */
    @Override
    public void updateShopName(String pShopName) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineEditActivity", "updateShopName() called with: pShopName = [" + pShopName + "]");
        }
        final LoadingDialog progressDialog = new LoadingDialog(this);
        progressDialog.showDelayed();

        // Shop-name edits go through the same update call with field code "8".
        AccountManager.getInstance().updateUserInfo("8", pShopName,
                new AccountManager.UserModelCallback() {
                    @Override
                    public void onFailure2(DVDResult<DVDResultMsgData> result) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The server message, if present, is shown as a short toast, and the
                        // editor stays open so the user can retry.
                        String msg = result.getData() == null ? "" : result.getData().getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(DVDResult<DVDResultMsgData> msg, UserModel user) {
                        // Dismissing and popping only when the dialog is showing keeps the editor
                        // open if the dialog has already been dismissed.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            popToRoot();
                        }
                    }
                });
    }

}
