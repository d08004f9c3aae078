/*
 * Shows and edits the signed-in user's profile (avatar, nickname, address) and, when the visitor
 * status is 3, the shop's name, notice, URL and background. initData fetches user and shop detail
 * through the inherited sendPost, and onHttpSuccess picks a branch by the tag echoed back, either
 * filling views or confirming an update. Text edits run in child activities started for result;
 * onActivityResult turns each returned value into an update request. Image edits go from onClick,
 * which sets imgeType, to the photo popup's callback and then a photo screen, whose returned file
 * name is uploaded by ImagesCommit. The first returned URL is passed on through one of two lazily
 * built dispatchers, which read the shared file field to show the image and then delete it.
 * isUpdate and headPicUrl go back to the caller when the back arrow is tapped.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvovio.templibrary.Widget.b_2;
import com.lanvovio.templibrary.c.a.a.a_2;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.bean.NormalResultBean;
import com.pririfen.seller.bean.shop.ShopDetail;
import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.http.RequestParams;
import com.pririfen.seller.interfaces.IAddressOnChange;
import com.pririfen.seller.interfaces.IPopupWindowOnClick;
import com.pririfen.seller.interfaces.IReciver;
import com.pririfen.seller.mvp.UtilityMVP.Data.FilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.DataDispatcherImp;
import com.pririfen.seller.mvp.UtilityMVP.Publish.ImagesCommit;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.fragment.mine.MineRefreshState;
import com.pririfen.seller.ui.view.PhotoPopupWindow;
import com.pririfen.seller.ui.view.SendDialog;
import com.pririfen.seller.ui.wheel.WheelPopupWindow;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.CommonUtil;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.LocalUtil;
import com.pririfen.seller.util.PermissionsUtils;
import com.pririfen.seller.util.ToastCommom;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Implements IAddressOnChange so the address wheel popup can report a selection, and
 * IPopupWindowOnClick so the photo popup can report which button was tapped; both popups are given
 * this activity as their listener in initView.
 */
public class PersonalInfoActivity extends BranchNormalActivity implements IAddressOnChange, IPopupWindowOnClick {
    private static final String LOG_TAG = "PersonalInfoActivity";

    /**
     * Clickable rows; onClick tells them apart by reference comparison with the clicked view, so
     * each must hold the exact instance found in initView.
     */
    private View head, name, address;
    private TextView tv_personalinfo_name, tv_personalinfo_address;
    private SimpleDraweeView iv_personalinfo_head;
    private View tv_getpic_dcim, tv_getpic_photo;
    private PhotoPopupWindow photoPopupWindow;
    private WheelPopupWindow wheelPopupWindow;
    private ImageView ic_titlebar_backup;
    private TextView tv_titlebar_title;
    /**
     * Read from the launching intent in getExtraValues and sent as sess_key with every request
     * this screen makes.
     */
    private String sessKey;
    private SendDialog sendPopupWindow;
    private RelativeLayout lineLayout;
    private LinearLayout shopInfoLayout;

    //设置店铺信息
    private View mShopNameRly;
    private TextView mShopNameTextView;
    private View mShopNoticeRly;
    private TextView mShopNoticeTextView;

    private View mShopUrlRly;
    private TextView mShopUrlTextView;

    private View mShopBgRly;
    private SimpleDraweeView mShopBgSimpleDraweeView;

    private View mUserInfoRly;

    /**
     * Last parsed shop detail response, replaced on every SHOP_DETAIL reply even when parsing
     * yields null; until it holds data, tapping the shop URL row does nothing.
     */
    private ShopDetail shopDetail;

    /**
     * Tags passed to sendPost and echoed back to onHttpStart, onHttpSuccess and onHttpFailure,
     * where each tag selects its own switch branch.
     */
    private static final int UPDATE_HEADICO = 100;
    private static final int UPDATE_NIKENAME = 102;
    private static final int UPDATE_ADDRESS = 103;
    private static final int ACTION_GET_USERDATA = 120;
    //设置店铺信息
    private static final int UPDATE_SHOPURL = 1002;
    private static final int UPDATE_SHOPNAME = 1003;
    private static final int UPDATE_SHOPNOTICE = 1004;
    private static final int UPDATE_SHOPBG_IN_SERVICE = 8193;
    protected static final int HTTP_RESULT_OK = 0;
    private static final int USER_DETAIL = 200;
    private static final int SHOP_DETAIL = 2001;

    /**
     * Built on the first call to getDatDispatcher and reused for every later avatar upload;
     * shopDataDisptacher below is built and reused the same way for background uploads.
     */
    @Nullable
    private a_2<IFilterCodeCotainer<Bean>> dataDisptacher;

    @Nullable
    private a_2<IFilterCodeCotainer<NormalResultBean>> shopDataDisptacher;

    /**
     * headPicUrl holds the last avatar URL passed to updateHead and is returned under the
     * "headPicUrl" extra; isUpdate becomes true after any successful profile change and selects
     * result code 100 rather than 101 on back.
     */
    private String headPicUrl;
    private boolean isUpdate;
    private PermissionsUtils permissionsUtils = new PermissionsUtils();
    /**
     * picName is the file name a photo screen returns in the "bitmap" extra, resolved against the
     * external storage root; file is assigned before an upload and read afterwards by the
     * dispatcher callbacks, so a second upload started before the first finishes replaces it.
     */
    private String picName;
    private File file;
    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
    public static final int REQUEST_CODE_CAPTURE_PHOTOACTIVITY = 2;
    private static final int REQUEST_CODE_BACKGROUND = 4099;

    /**
     * Values stored under PHOTO_TAG so the photo screen knows whether to capture with the camera
     * or pick from the gallery.
     */
    public static final int DATA_CODE_CAPTURE = 10;
    public static final int DATA_CODE_GALLERY = 11;
    public static final String PHOTO_TAG = "tag";

    /**
     * Also compared against resultCode in onActivityResult, so the photo screens must finish with
     * these codes for their results to be used.
     */
    static final int HEAD_IMAGE = 4097;
    static final int BACKGROUND_IMAGE = 4098;

    /**
     * Left at its default of 0, it matches neither case in popupWindowOnclick, so a popup choice
     * made before a head or background tap starts nothing.
     */
    private int imgeType;  //头像 4097 或 背景 4098

    /**
     * Single click handler for every row and for the back arrow.
     */
    @Override
    public void onClick(View v) {
        if (v == name) {//点击昵称
            // Request code 10206 is matched in onActivityResult, which reads the edited name back
            // from the NICKNAME extra.
            Intent intent = new Intent(getBaseContext(), PersonalNickNameActivity.class);
            intent.putExtra("NICKNAME", tv_personalinfo_name.getText().toString());
            startActivityForResult(intent, 10206);
        } else if (v == ic_titlebar_backup) {
            // Reuses the launching intent as the result data, adding the avatar URL to whatever
            // extras it already carries.
            Intent intent = getIntent();
            intent.putExtra("headPicUrl", headPicUrl);
            setResult(isUpdate ? 100 : 101, intent);
            finish();
        } else if (v == address) {//点击地址
            wheelPopupWindow.showPopupWindow(address);
        } else if (v == mShopNameRly) {//设置店铺名字
            Intent intent = new Intent(getBaseContext(), ReTextActivity.class);
            intent.putExtra("LEFTSIGN", "店铺名称");
            intent.putExtra("BOTTOMSIGN", "");
            intent.putExtra("RETEXT", mShopNameTextView.getText());
            startActivityForResult(intent, 10301);
        } else if (v == mUserInfoRly) {//点击个人资料
            startActivity(new Intent(getBaseContext(), UserInfoActivity.class));
        } else if (v == mShopUrlRly) {//设置店铺地址
            // The shop URL stays editable only while the shop's userName equals its mobile turned
            // into text by concatenation; for example mobile 13800000000 with userName
            // "13800000000" opens the editor, while any other userName shows the set-only-once
            // toast. The userName null check passes exactly when shopDetail and its data are
            // present.
            String userName = null;
            if (shopDetail != null && shopDetail.data != null) {
                userName = shopDetail.data.mobile + "";

            }
            if (userName != null) {
                if (userName.equals(shopDetail.data.userName)) {
                    Intent intent = new Intent(getBaseContext(), ReTextActivity.class);
                    intent.putExtra("LEFTSIGN", "店铺地址");
                    intent.putExtra("BOTTOMSIGN", "只能修改前部分网址，且只能修改一次哦");
                    intent.putExtra("RETEXT", shopDetail.data.userName);
                    startActivityForResult(intent, 10303);
                } else {//已经修改过
                    CommonUtil.toastSingle("店铺地址只能设置一次哦");

                }
            }
        } else if (v == mShopNoticeRly) {//设置店铺查看的描述
            // The current notice is sent both as the BOTTOMSIGN hint and as the RETEXT to edit,
            // and MULTILINE asks the editor for multi-line input; the default hint is used only if
            // getText returns null.
            String string = "你还没设置简介";
            if (mShopNoticeTextView.getText() != null) {
                string = mShopNoticeTextView.getText().toString();
            }
            Intent intent = new Intent(getBaseContext(), ReTextActivity.class);
            intent.putExtra("LEFTSIGN", "店铺简介");
            intent.putExtra("BOTTOMSIGN", string);
            intent.putExtra("RETEXT_TYPE", "MULTILINE");
            intent.putExtra("RETEXT", mShopNoticeTextView.getText());
            startActivityForResult(intent, 10302);
        } else if (v == head) {//点击头像

            // imgeType must be set before the popup appears, because popupWindowOnclick reads it
            // to choose between the avatar and background flows.
            imgeType = HEAD_IMAGE;
            if (photoPopupWindow != null) {
                photoPopupWindow.showPopupWindow(v);
            }

        } else if (v == mShopBgRly) {//点击背景
            // A popup created here is not registered through setIPopupWindowClick; normally the
            // one made in initView is reused.
            imgeType = BACKGROUND_IMAGE;
            if (photoPopupWindow == null)
                photoPopupWindow = new PhotoPopupWindow(this);
            photoPopupWindow.showPopupWindow(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getExtraValues() {
        // getExtraValues runs before any request can be sent, so sessKey is in place for the
        // initData calls.
        Intent intent = getIntent();
        sessKey = LocalUtil.getSessKeyFromIntent(intent);
    }

    @Override
    protected void initView() {
        // The pick-photo view is inflated on its own without a parent; only its two buttons are
        // kept so setListener can attach this activity to them.
        setContentView(R.layout.activity_personalinfo);
        head = findViewById(R.id.rl_personalinfo_head);
        name = findViewById(R.id.rl_personalinfo_name);
        address = findViewById(R.id.rl_personalinfo_address);
        tv_personalinfo_name = (TextView) findViewById(R.id.tv_personalinfo_name);
        tv_personalinfo_address = (TextView) findViewById(R.id.tv_personalinfo_address);
        iv_personalinfo_head = (SimpleDraweeView) findViewById(R.id.ic_presonalinfo_head);
        View inflate = View.inflate(getBaseContext(), R.layout.view_popup_getpic, null);
        tv_getpic_dcim = inflate.findViewById(R.id.tv_getpic_dcim);
        tv_getpic_photo = inflate.findViewById(R.id.tv_getpic_photo);

        View titleBar = findViewById(R.id.fl_titlebar);
        ic_titlebar_backup = (ImageView) titleBar.findViewById(R.id.ic_titlebar_backup);
        tv_titlebar_title = (TextView) titleBar.findViewById(R.id.tv_titlebar_title);
        ic_titlebar_backup.setVisibility(View.VISIBLE);
        tv_titlebar_title.setVisibility(View.VISIBLE);
        // Popups and the upload dialog are built once here; setListener and the click branches
        // assume initView has already run and filled these fields.
        photoPopupWindow = new PhotoPopupWindow(this);
        photoPopupWindow.setIPopupWindowClick(this);
        sendPopupWindow = new SendDialog(this, "正在上传...");
        wheelPopupWindow = new WheelPopupWindow(this);
        wheelPopupWindow.setAddressOnChange(this);
        lineLayout = (RelativeLayout) findViewById(R.id.line);
        shopInfoLayout = (LinearLayout) findViewById(R.id.ll_shop_info);
        mShopNameTextView = (TextView) findViewById(R.id.tv_shopsetting_shopname);
        mShopNameRly = findViewById(R.id.rl_shopsetting_shopname);
        // Shop rows and the user-info row get their listeners here, while the user rows and the
        // title bar get theirs in setListener.
        mShopNameRly.setOnClickListener(this);
        mShopNoticeRly = findViewById(R.id.rl_shopsetting_shopnotice);
        mShopNoticeRly.setOnClickListener(this);
        mShopUrlRly = findViewById(R.id.rl_shopsetting_shopurl);
        mShopUrlRly.setOnClickListener(this);
        mShopNoticeTextView = (TextView) findViewById(R.id.tv_shopsetting_shopnotice);
        mShopUrlTextView = (TextView) findViewById(R.id.tv_shopsetting_shopurl);
        mShopBgRly = findViewById(R.id.rl_shopsetting_shopbg);
        mShopBgRly.setOnClickListener(this);
        mShopBgSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.iv_shopsetting_shopbg);
        mUserInfoRly = findViewById(R.id.rl_userinfo);
        mUserInfoRly.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        ic_titlebar_backup.setOnClickListener(this);
        name.setOnClickListener(this);
        address.setOnClickListener(this);
        head.setOnClickListener(this);
        tv_getpic_dcim.setOnClickListener(this);
        tv_getpic_photo.setOnClickListener(this);
    }

    /**
     * Always requests user detail; shop detail is requested only for visitor status 3. It runs
     * again after a successful avatar upload to refresh the screen.
     */
    @Override
    protected void initData() {
        getUserInfor();
        if (UserContent.getUserContent(this).getVisitor_status() == 3) {
            getShopDetail();
        }

    }

    private void getUserInfor() {
        // Visibility by visitor status: 0 hides the shop block, the separator and the user-info
        // row; 1 shows only the user-info row; 3 shows all three; 2 or any other value leaves the
        // layout defaults.
        tv_titlebar_title.setText("信息设置");
        //根据用户状态隐藏个人或店铺信息
        switch (UserContent.getUserContent(this).getVisitor_status()) {
            case 0:
                shopInfoLayout.setVisibility(View.GONE);
                lineLayout.setVisibility(View.GONE);
                mUserInfoRly.setVisibility(View.GONE);
                break;
            case 1:
                shopInfoLayout.setVisibility(View.GONE);
                lineLayout.setVisibility(View.GONE);
                mUserInfoRly.setVisibility(View.VISIBLE);
                break;
            case 2:
                break;
            case 3:
                shopInfoLayout.setVisibility(View.VISIBLE);
                lineLayout.setVisibility(View.VISIBLE);
                mUserInfoRly.setVisibility(View.VISIBLE);
                break;
        }

        // Tagged USER_DETAIL, so onHttpStart shows the loading dialog and onHttpSuccess fills the
        // avatar, address and nickname.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);
        sendPost("https://app.shop.example/api/user/detail?format=json", params, USER_DETAIL);
    }

    private void getShopDetail() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);
        sendPost("https://app.shop.example/api/shop/detail?format=json", params, SHOP_DETAIL);
    }

    /**
     * Any failed request dismisses the upload dialog and shows the common toast setup before the
     * base class handles the failure.
     */
    @Override
    protected int onHttpFailure(String url, String result, int tag) {
        if (sendPopupWindow != null)
            sendPopupWindow.dismiss();
        ToastCommom.createToastConfig();
        switch (tag) {

        }
        return super.onHttpFailure(url, result, tag);
    }

    /**
     * Every branch falls through to the base implementation, so its return value is what the
     * caller receives whatever the tag.
     */
    @Override
    protected int onHttpSuccess(String url, @Nullable String result, int tag) {
        switch (tag) {

            case ACTION_GET_USERDATA:
                if (result == null) {
                    return super.onHttpSuccess(url, result, tag);
                }
                break;
            case USER_DETAIL: {//通用获取用户个人资料
                // Filled only when the parsed bean passes isCorrectBean; setData reloads the
                // avatar only if its URL changed, and the nickname is set even when it is null.
                UserBean user = JsonUtil.fromJson(result, UserBean.class);
                if (JsonUtil.isCorrectBean(user)) {
                    String headImage = user.data.headImage;
                    String nickName = user.data.nickname;
                    String address = user.data.address;
                    if (JsonUtil.isCorrectBean(user)) {
                        setData(user);
                    }
                    // The address is split on literal dots and the first two parts are joined by
                    // two spaces, for example "Guangdong.Shenzhen" shows "Guangdong  Shenzhen" and
                    // "A.B.C" shows "A  B"; a value without a dot is shown as it is.
                    if (address != null) {
                        try {
                            String[] addres = address.split("\\.");
                            if (addres != null && addres.length > 1) {
                                tv_personalinfo_address.setText(addres[0] + "  " + addres[1]);
                            } else {
                                tv_personalinfo_address.setText(address);
                            }
                        } catch (Exception e) {
                            CommonUtil.toastSingle("地址数据错误");
                        }
                    }
                    tv_personalinfo_name.setText(nickName);
                }
                break;
            }
            case UPDATE_NIKENAME://更新昵称
                // Nickname and address replies only confirm the change, since the views were
                // already updated before the request; a failed reply leaves the new text shown.
                Bean bean = JsonUtil.fromJson(result, Bean.class);
                if (JsonUtil.isCorrectBean(bean)) {
                    isUpdate = true;
                    CommonUtil.toastSingle("昵称设置成功");
                }
                break;
            case UPDATE_ADDRESS://更新常用地址
                Bean beanAddress = JsonUtil.fromJson(result, Bean.class);
                if (JsonUtil.isCorrectBean(beanAddress)) {
                    isUpdate = true;
                    CommonUtil.toastSingle("常住地址设置成功");
                }
                break;
            //设置店铺信息 更新店铺网址
            case UPDATE_SHOPURL:
                // After any successful shop text update, shop detail is fetched again to refresh
                // every shop field, and the static MineRefreshState.SHOP_REFRESH flag is set.
                NormalResultBean updateShopUrl = JsonUtil.fromJson(result, NormalResultBean.class);
                if (JsonUtil.isCorrectBean(updateShopUrl, "未知错误", null)) {
                    getShopDetail();
                    CommonUtil.toastSingle("店铺网址设置成功");
                    MineRefreshState.SHOP_REFRESH = true;
                }
                break;
            //店铺名称
            case UPDATE_SHOPNAME:
                NormalResultBean updateShopName = JsonUtil.fromJson(result, NormalResultBean.class);
                if (JsonUtil.isCorrectBean(updateShopName, "未知错误", null)) {
                    getShopDetail();
                    CommonUtil.toastSingle("店铺名称设置成功");
                    MineRefreshState.SHOP_REFRESH = true;
                }

                break;
            //店铺简介
            case UPDATE_SHOPNOTICE:
                NormalResultBean updateShpoNotice = JsonUtil.fromJson(result, NormalResultBean.class);
                if (JsonUtil.isCorrectBean(updateShpoNotice, "未知错误", null)) {
                    getShopDetail();
                    CommonUtil.toastSingle("店铺简介设置成功");
                    MineRefreshState.SHOP_REFRESH = true;
                }
                break;
            //店铺信息 店铺详情
            case SHOP_DETAIL:

                // The shop URL comes from the top-level shop_url, while the name, notice and
                // images come from data.
                shopDetail = JsonUtil.fromJson(result, ShopDetail.class);

                if (shopDetail != null) {
                    ShopDetail.ShopInfo shopInfo = shopDetail.data;
                    if (JsonUtil.isCorrectBean(shopDetail) && shopInfo != null) {
                        Log.i("shopapp", "shopDetail.data.mobile :" + shopDetail.data.mobile + "---shopDetail.data.userName:" + shopDetail.data.userName);
                        BLog.log("shopdetail:" + shopDetail.shop_url);
                        mShopNameTextView.setText(shopInfo.shopName);
                        mShopNoticeTextView.setText(shopInfo.notice);
                        mShopUrlTextView.setText(shopDetail.shop_url);
                        String headImage = shopInfo.headImage;
                        // A non-empty shop head image is stored in UserContent; an empty shop
                        // background leaves the image already shown.
                        if (!TextUtils.isEmpty(headImage)) {
                            UserContent.getUserContent(this).setHeadImage(headImage);
                        }
                        if (shopInfo.shopBackground != null && shopInfo.shopBackground.length() > 0) {
                            mShopBgSimpleDraweeView.setImageURI(Uri.parse(shopInfo.shopBackground));
                        }
                    }
                }

                break;

        }
        return super.onHttpSuccess(url, result, tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Code 100 covers the camera permission and 101 external storage. An empty grantResults array
     * counts as denial, and any denial shows a tip and closes the photo popup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // For code 100 the loop goes on after a denial, so the tip can appear once per denied
        // permission, while code 101 returns on the first denial.
        if (requestCode == 100) {
            if (grantResults.length <= 0) {
                permissionsUtils.showMessageOKCancel(getString(R.string.camera_permission_forbidden_tip), this);
                photoPopupWindow.dismiss();
            } else {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionsUtils.showMessageOKCancel(getString(R.string.camera_permission_forbidden_tip), this);
                        photoPopupWindow.dismiss();
                    }
                }
            }
        } else if (requestCode == 101) {
            if (grantResults.length > 0)
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionsUtils.showMessageOKCancel(getString(R.string.external_storage_permission_forbidden_tip), this);
                        photoPopupWindow.dismiss();
                        return;
                    }
                }
            else {
                permissionsUtils.showMessageOKCancel(getString(R.string.external_storage_permission_forbidden_tip), this);
                photoPopupWindow.dismiss();
            }
        }


    }

    /**
     * Results are handled in three groups that can all run for one result: avatar, background,
     * then the two resultCode 100 switches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Avatar flow: request code 2 with result code HEAD_IMAGE; updateHeadIco builds its path
        // from picName, not from its argument.
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTOACTIVITY && resultCode == HEAD_IMAGE & data != null) {
            picName = data.getStringExtra("bitmap");
            updateHeadIco("");
        }
//    背景
        if (requestCode == REQUEST_CODE_BACKGROUND && resultCode == BACKGROUND_IMAGE & data != null) {
            // Background flow: request code REQUEST_CODE_BACKGROUND with result code
            // BACKGROUND_IMAGE; the returned name goes straight to updateShopBgInService.
            picName = data.getStringExtra("bitmap");
            updateShopBgInService(picName);

        }

        // 100 is the success code the nickname and ReText editors finish with; this switch handles
        // camera, 10020 and nickname results, and the next one handles shop text edits.
        if (resultCode == 100) {
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE_CAMEIA:
                    // The camera extras are forwarded to PhotoActivity with startActivity, so no
                    // result comes back to this screen from that launch.
                    if (data.getData() == null) break;
                    Bundle extras = data.getExtras();
                    //提取缩略图
                    if (extras != null) {
                        Intent newIntent = new Intent(context, PhotoActivity.class);
                        newIntent.putExtra("bundle", extras);
                        startActivity(newIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                        return;
                    }

                    break;
                case 10020:
                    LocalUtil.getStringPostFromIntent(data, "HEADICO");
                    break;
                case 10206:

                    // An empty or missing nickname is ignored, so the request is sent only for a
                    // non-empty value.
                    Bundle bundle = data.getExtras();
                    String nikeNae_data = (String) bundle.get("NICKNAME");
                    if (nikeNae_data != null && nikeNae_data.length() > 0) {
                        updateNikeName(nikeNae_data);
                    }
                    break;
            }
        }
        if (resultCode == 100) {
            // Each shop field goes to the same shop update endpoint with its own "update" value
            // and parameter name, tagged so onHttpSuccess refreshes the shop afterwards.
            RequestParams params = null;
            switch (requestCode) {

                //店铺名称
                case 10301:
                    String retext1 = (String) data.getExtras().get("RETEXT");
                    params = new RequestParams();
                    params.addQueryStringParameter("update", "4");
                    params.addQueryStringParameter("shop_name", retext1);
                    params.addQueryStringParameter("sess_key", sessKey);
                    sendPost("https://app.shop.example/api/shop/update?format=json", params, UPDATE_SHOPNAME);
                    break;
                //店铺简介
                case 10302:
                    String retext2 = (String) data.getExtras().get("RETEXT");
                    params = new RequestParams();
                    params.addQueryStringParameter("update", "3");
                    params.addQueryStringParameter("notice", retext2);
                    params.addQueryStringParameter("sess_key", sessKey);
                    sendPost("https://app.shop.example/api/shop/update?format=json", params, UPDATE_SHOPNOTICE);
                    break;
                case 10303:
                    /*修改店铺地址*/
                    String retext3 = (String) data.getExtras().get("RETEXT");
                    params = new RequestParams();
                    params.addQueryStringParameter("update", "2");
                    params.addQueryStringParameter("shop_domain", retext3);
                    params.addQueryStringParameter("sess_key", sessKey);
                    sendPost("https://app.shop.example/api/shop/update?format=json", params, UPDATE_SHOPURL);
                    break;
            }
        }
    }

    /**
     * 更新头像
     */
    public void updateHeadIco(String pathString) {
        // A missing file shows an error toast and uploads nothing. Otherwise ImagesCommit runs
        // with the absolute path, and its receiver passes only element 0 of a non-empty array to
        // updateHead; a null or empty array ends the flow without showing the upload dialog.
        file = new File(Environment.getExternalStorageDirectory(), picName);
        if (!file.exists()) {
            CommonUtil.toastError("文件丢失");
        } else {
            IReciver<String[]> iReciver = new IReciver<String[]>() {
                @Override
                public void onRecive(@Nullable String[] object) {
                    if (object != null && object.length > 0) {
                        String urlPath = object[0];
                        updateHead(urlPath);
                    }
                }
            };
            ImagesCommit commit = new ImagesCommit(getApplicationContext(), iReciver);
            commit.execute(file.getAbsolutePath());
        }
    }

    /**
     * 更新店铺背景
     */
    public void updateShopBgInService(@NonNull String pathString) {
        // Same as updateHeadIco, but the file name comes from the parameter and the first URL goes
        // to updateShopBack.
        file = new File(Environment.getExternalStorageDirectory(), pathString);

        if (!file.exists()) {
            CommonUtil.toastError("文件丢失");
        } else {

            IReciver<String[]> iReciver = new IReciver<String[]>() {
                @Override
                public void onRecive(@Nullable String[] object) {
                    if (object != null && object.length > 0) {
                        String urlPath = object[0];
                        updateShopBack(urlPath);
                    }
                }
            };
            ImagesCommit commit = new ImagesCommit(getApplicationContext(), iReciver);
            commit.execute(file.getAbsolutePath());
        }
    }

    /**
     * 更新地址
     *
     * @param address1
     */
    public void updateAddress(String address1) {
        // The label is updated before the server replies; "update" 3 with "regions" carries the
        // address to the user update endpoint.
        tv_personalinfo_address.setText(address1);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("update", "3");
        params.addQueryStringParameter("sess_key", sessKey);
        params.addQueryStringParameter("regions", address1);
        sendPost("https://app.shop.example/api/user/update?format=json", params, UPDATE_ADDRESS);
    }

    /**
     * 更新昵称
     *
     * @param nikeName
     */
    public void updateNikeName(String nikeName) {
        // As with the address, the label changes before the reply; "update" 2 with "nick" carries
        // the name.
        tv_personalinfo_name.setText(nikeName);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("update", "2");
        params.addQueryStringParameter("sess_key", sessKey);
        params.addQueryStringParameter("nick", nikeName);
        sendPost("https://app.shop.example/api/user/update?format=json", params, UPDATE_NIKENAME);
    }

    /**
     * Routes the popup button to one of four launchers by imgeType: avatars use PhotoActivity with
     * request code 2, and backgrounds use RectanglePhotoActivity with REQUEST_CODE_BACKGROUND.
     */
    @Override
    public void popupWindowOnclick(int id) {
        switch (id) {
            case R.id.id_take_photo:
                switch (imgeType) {
                   case HEAD_IMAGE:
                       getImageFromCamera();
                       break;
                   case BACKGROUND_IMAGE:
                       getImageBGFromCamera();
                       break;
               }
                break;
            case R.id.id_get_photo:
                switch (imgeType) {
                    case HEAD_IMAGE:
                        getPhotoByGallery();
                        break;
                    case BACKGROUND_IMAGE:
                        getPhotoBGByGallery();
                        break;
                }
                break;
        }
    }

    /**
     * 从相机获取
     */
    protected void getImageFromCamera() {
        // The photo screen must return HEAD_IMAGE as its result code for onActivityResult to pick
        // the image up.
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra(PHOTO_TAG, DATA_CODE_CAPTURE);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_PHOTOACTIVITY);
    }

    /**
     * 从相册获取
     */
    private void getPhotoByGallery() {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra(PHOTO_TAG, DATA_CODE_GALLERY);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_PHOTOACTIVITY);

    }

    private void getPhotoBGByGallery() {
        // The "type" extra is DATA_CODE_CAPTURE for both background launchers; only PHOTO_TAG
        // tells camera from gallery.
        Intent intent = new Intent(context, RectanglePhotoActivity.class);
        intent.putExtra(PHOTO_TAG, DATA_CODE_GALLERY);
        intent.putExtra("type", DATA_CODE_CAPTURE);
        startActivityForResult(intent, REQUEST_CODE_BACKGROUND);

    }

    private void getImageBGFromCamera() {
        Intent intent = new Intent(context, RectanglePhotoActivity.class);
        intent.putExtra(PHOTO_TAG, DATA_CODE_CAPTURE);
        intent.putExtra("type", DATA_CODE_CAPTURE);
        startActivityForResult(intent, REQUEST_CODE_BACKGROUND);
    }

    /**
     * The view's tag holds the URL last loaded, so a repeat reply with the same URL does not
     * reload the image; a null URL keeps the current image.
     */
    private void setData(@NonNull UserBean user) {
        String headImage = user.data.headImage;
        BLog.log("headimage", "" + headImage);
        Object tag = iv_personalinfo_head.getTag();
        String hImagUrl = (String) tag;
        if (headImage != null && !headImage.equals(hImagUrl)) {
            iv_personalinfo_head.setTag(headImage);
            iv_personalinfo_head.setImageURI(Uri.parse(headImage));
        }
    }

    /**
     * The loading dialog is shown only for the user detail request, and 2 is returned for every
     * tag.
     */
    @Override
    protected int onHttpStart(String url, int tag) {
        switch (tag) {
            case USER_DETAIL:
                if (loadingDiaload != null) {
                    loadingDiaload.show();
                }
                break;
        }
        return 2;
    }


    /**
     * A null selection from the wheel is ignored; otherwise the address is shown and sent at once.
     */
    @Override
    public void addressOnChange(@Nullable String result) {
        if (result != null)
            updateAddress(result);
    }

    /**
     * The update URL, the cached avatar dispatcher built with page, and the logo parameters are
     * handed to a_2.a. headPicUrl and isUpdate are set right away, before any reply, and the
     * dialog is dismissed by the dispatcher's onCallFinish or by page.hiddenloading.
     */
    private void updateHead(String pathString) {
        com.lanvovio.templibrary.c.a_2.a("https://app.shop.example/api/user/update?format=json", getDatDispatcher(page), getParams(pathString), "");
        headPicUrl = pathString;
        isUpdate = true;
        if (sendPopupWindow != null)
            sendPopupWindow.show();
    }

    private void updateShopBack(String pathString) {
        com.lanvovio.templibrary.c.a_2.a("https://app.shop.example/api/shop/update?format=json", getShopBackDatDispatcher(page), getShopBackParams(pathString), "");

        if (sendPopupWindow != null)
            sendPopupWindow.show();
    }

    /**
     * View callbacks given to both dispatchers; only hiddenloading acts, dismissing the upload
     * dialog, and the other callbacks do nothing.
     */
    @NonNull
    b_2.a_2 page = new b_2.a_2() {
        @Override
        public void setPresenter(b_2.b_3 presenter) {
        }

        @Override
        public void showLoading() {

        }

        @Override
        public void hiddenloading() {
            if (sendPopupWindow != null)
                sendPopupWindow.dismiss();
        }

        @Override
        public void showSuccess() {

        }

        @Override
        public void showEmpty() {

        }

        @Override
        public void showError() {

        }
    };

    /**
     * 更新头像上传参数
     */
    protected com.lanvovio.templibrary.c.a.b_2<String> getParams(String pathString) {
        // Carries sess_key, "update" 1 and the uploaded URL as "logo" for the user update
        // endpoint.
        return f.c().a("sess_key", sessKey)
                .a("update", "1")
                .a("logo", pathString)
                .a();
    }

    /**
     * 更新店铺背景上传参数
     */
    protected com.lanvovio.templibrary.c.a.b_2<String> getShopBackParams(String pathString) {
        return f.c().a("sess_key", sessKey)
                .a("update", "5")
                .a("background", pathString)
                .a();
    }

    /**
     * The page argument matters only on the first call; later calls return the cached dispatcher
     * whatever is passed.
     */
    private
    @Nullable
    a_2<IFilterCodeCotainer<Bean>> getDatDispatcher(b_2.a_2 page) {
        if (dataDisptacher != null) {
            return dataDisptacher;
        }
        dataDisptacher = new DataDispatcherImp<Bean, IFilterCodeCotainer<Bean>>(this, page) {

            @Override
            public void onCallFinish(boolean isOld) {
                // Dismisses the upload dialog before the base class finishes the call, so the
                // dialog closes whatever the outcome.
                if (sendPopupWindow != null)
                    sendPopupWindow.dismiss();
                super.onCallFinish(isOld);

            }

            @NonNull
            @Override
            public IFilterCodeCotainer<Bean> newObject(String jsonString) {
                // Parses the raw reply into a Bean held by FilterCodeCotainer, which afterCorrect
                // then reads.
                IFilterCodeCotainer<Bean> codeCotainer = new FilterCodeCotainer<>(jsonString, Bean.class);
                return codeCotainer;
            }

            @Override
            public void afterCorrect(@Nullable IFilterCodeCotainer<Bean> beanRegisterIFilterCodeCotainer) {

                // Success means a parsed bean with code 0. The local file is decoded into the
                // avatar view at once, and initData then fetches the profile again, so setData
                // replaces that bitmap if the server URL differs from the view tag.
                if (beanRegisterIFilterCodeCotainer != null && beanRegisterIFilterCodeCotainer.getParsedBean() != null && beanRegisterIFilterCodeCotainer.getParsedBean().code == 0) {
                    isUpdate = true;
                    iv_personalinfo_head.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    CommonUtil.toastSingle("头像更新成功");
                    MineRefreshState.heardIsRefresh = true;
                    initData();
                }
                // The uploaded file is deleted whether or not the update succeeded; any exception
                // is swallowed.
                try {
                    file.delete();
                } catch (Exception e) {

                }

            }

        };
        return dataDisptacher;
    }

    /**
     * Cached like getDatDispatcher, but parses NormalResultBean replies for the shop background
     * update.
     */
    @Nullable
    private a_2<IFilterCodeCotainer<NormalResultBean>> getShopBackDatDispatcher(b_2.a_2 page) {
        if (shopDataDisptacher != null) {
            return shopDataDisptacher;
        }
        shopDataDisptacher = new DataDispatcherImp<NormalResultBean, IFilterCodeCotainer<NormalResultBean>>(this, page) {

            @Override
            public void onCallFinish(boolean contineCorrect) {
                if (sendPopupWindow != null)
                    sendPopupWindow.dismiss();
                super.onCallFinish(contineCorrect);

            }

            @NonNull
            @Override
            public IFilterCodeCotainer<NormalResultBean> newObject(String jsonString) {
                IFilterCodeCotainer<NormalResultBean> codeCotainer = new FilterCodeCotainer<>(jsonString, NormalResultBean.class);
                return codeCotainer;
            }

            @Override
            public void afterCorrect(@NonNull IFilterCodeCotainer<NormalResultBean> beanRegisterIFilterCodeCotainer) {
                // Success is judged by isCorrectBean with a fallback message. On success the local
                // file, if any, is shown as the background and SHOP_REFRESH is set, without
                // fetching shop detail again.
                NormalResultBean extendBean = beanRegisterIFilterCodeCotainer.getParsedBean();
                if (extendBean != null && JsonUtil.isCorrectBean(extendBean, "未知错误", null)) {
                    CommonUtil.toastSingle("店铺背景更新成功");
                    MineRefreshState.SHOP_REFRESH = true;
                    if (file != null) {
                        mShopBgSimpleDraweeView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    }
                }
                // As with the avatar, the local file is deleted whatever the outcome.
                try {
                    file.delete();
                } catch (Exception ex) {

                }

            }

        };
        return shopDataDisptacher;
    }


}
