/*
 * Hosts the home screen: a skinnable title bar with search, cart count, shop name and share
 * avatar, above a tab strip and a ViewPager of menu pages inside a pull-to-refresh layout. The
 * menu comes either from IndexDataManager or from the getMenu endpoint, and applyMenuData turns it
 * into tab data and pager items. Each child page registers itself back through bindItem, keyed by
 * the page id that MenuPagerAdapter.getItemId derives from its menu id. The selected page, held in
 * currentChildPage, decides whether a pull-down is allowed, what a refresh reloads and which
 * RecyclerView the sticky layout follows. EventBus events drive the floating ad, skin changes,
 * network recovery, account changes and group tips, and they are received between onCreateView and
 * onDestroyView.
 */
package com.pririfen.seller.index.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.pririfen.audioplayerservice.event.NetworkChangeEvent;
import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvduikit.tablayout.SlidingTabLayout;
import com.pririfen.common.dvduikit.tablayout.bean.SlidingTabData;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.seller.R;
import com.pririfen.seller.advertisement.UserFlagCache;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.bean.HomePageGoTopEvent;
import com.pririfen.seller.bean.ShowTipEvent;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.skin.Skin3TextView;
import com.pririfen.seller.dvdservice.skinservice.bean.ChangeSkin;
import com.pririfen.seller.dvdservice.skinservice.bean.SkinBean;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.home.AdviserDialog;
import com.pririfen.seller.home.MenuDataManager;
import com.pririfen.seller.home.index.IndexDataManager;
import com.pririfen.seller.home.intro.UserIntroApi;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.home.IndexShareInfo;
import com.pririfen.seller.httpV3.model.home.IndexShareInfoData;
import com.pririfen.seller.httpV3.model.home.IndexShareInfoReceive;
import com.pririfen.seller.httpV3.model.home.UserIntroBean;
import com.pririfen.seller.httpV3.model.menu.DVDMenuItem;
import com.pririfen.seller.httpV3.model.menu.MenuReceive;
import com.pririfen.seller.httpV3.model.menu.MenuSend;
import com.pririfen.seller.httpV3.model.shop.ShopCartCountReceive;
import com.pririfen.seller.index.Fragment.listener.TabFeedView;
import com.pririfen.seller.index.Fragment.model.HomePageClickBean;
import com.pririfen.seller.index.activity.SearchActivity;
import com.pririfen.seller.index.model.MenuItemDataPogo;
import com.pririfen.seller.index.model.MenuItemPogo;
import com.pririfen.seller.index.request.bean.MenuInfo;
import com.pririfen.seller.log.LogConstant;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.callback.SelectionListener;
import com.pririfen.seller.media.cache.image.ImageSaver;
import com.pririfen.seller.skin.SkinManager;
import com.pririfen.seller.skin.SkinUtil;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.pririfen.seller.ui.view.SharePopupWindow;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.PermissionHelper;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.view.DVDViewPager;
import com.pririfen.seller.view.PullToRefreshLayout;
import com.pririfen.seller.view.sticky.StaLayout;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class HomePageFragmentV2 extends CubeFragment implements TabFeedView {
    /**
     * isShowAdFloat shows this icon only when the intro carries both a command and an icon. The
     * icon is hidden again once a click report comes back with code 0.
     */
    @Bind(R.id.home_iv_ad_float)
    ImageView homeIvAdFloat;
    /**
     * Launcher icon written to the cache folder for sharing. Its path is built on the first share
     * tap and then reused, so later taps skip the write once the file exists.
     */
    File iconFile;
    /**
     * Last intro accepted by isShowAdFloat; its command runs when the floating icon is tapped.
     */
    private UserIntroBean floatAdIntro;
    /**
     * Time of the first notification check, in milliseconds. 0 means no check has run yet, so the
     * first onVisible only records the time.
     */
    private long lastCheckTime;
    /*
    导航栏主图标
     */
    @Bind(R.id.iv_index_classify)
    ILImageView ivClassify;
    @Bind(R.id.rl_index_title)
    RelativeLayout indexTitle;
    @Bind(R.id.rl_state_bar)
    RelativeLayout stateBar;
    @Bind(R.id.bnl_index_search)
    RelativeLayout bnl_index_search;
    @Bind(R.id.imv_index_search_)
    ILImageView mSearchIcon;
    @Bind(R.id.frag_first_shopcar)
    ILImageView shopCar;
    @Bind(R.id.tv_index_search_tip_left)
    Skin3TextView searchTipLeft;
    @Bind(R.id.tv_skin3)
    Skin3TextView searchTipRight;
    // 店铺名
    @Bind(R.id.tv_index_search_shop_name)
    TextView mShopNameTextView;
    //分享
    @Bind(R.id.iv_index_heard)
    ILImageView mIvHeard;
    @Bind(R.id.iv_index_owner)
    ImageView mOwnerImageView;
    @Bind(R.id.rll_index_heard)
    RelativeLayout rlViewShare;
    @Bind(R.id.index_first_shopcount_text)
    TextView textViewShopCount;
    /**
     * 首页根视图
     */
    @Bind(R.id.ll_parent)
    LinearLayout linearParent;
    @Bind(R.id.sta_index)
    StaLayout staIndex;
    @Bind(R.id.ll_top_menu)
    LinearLayout ll_top_menu;
    @Bind(R.id.stl_index)
    SlidingTabLayout stlIndex;
    @Bind(R.id.v_index_menu_bottom_line)
    View vMenuBottom;
    @Bind(R.id.vp_index)
    DVDViewPager mViewPager;
    /**
     * 菜单失败
     */
    @Bind(R.id.fl_index_error)
    View mFlError;
    @Bind(R.id.tv_material_status_error_title)
    TextView mTvErrorTitle;
    @Bind(R.id.tv_material_status_error_msg)
    TextView mTvErrorMsg;
    /**
     * 加载中
     */
    @Bind(R.id.fl_index_loading)
    View mFlLoading;
    @Bind(R.id.ptr_refresh_layout)
    PullToRefreshLayout refreshLayout;
    /**
     * Created on the first openSharePanel call that finds an activity, and kept afterwards, so
     * later share data does not replace its list.
     */
    private SharePopupWindow sharePopup;
    /**
     * Share data from /index/share, cached so that later taps skip the request. It is cleared when
     * the visitor status changes.
     */
    private IndexShareInfoData shareInfo;
    /**
     * Tracks collapse and expand requests for the app bar. It also supplies the idle state that
     * the refresh handler, isEmpty and canLoadMore read.
     */
    private AppBarScrollHelper appBarHelper = new AppBarScrollHelper();
    /**
     * True when skin "11" exists. applyRefreshSkin sets it, and the refresh handler and
     * canLoadMore read it.
     */
    private boolean hasHeadSkin = false;
    /**
     * Key：子页面对应Adapter的ID
     */
    private SparseArray<TabFeedView.FeedItemView> childPages = new SparseArray<>();
    /**
     * Page most recently passed to selectChildPage. It is null until a child page binds, and each
     * method here that uses it checks for null first.
     */
    private TabFeedView.FeedItemView currentChildPage;
    /**
     * Cleared once a notification check gets past the timing guards, so the prompt is considered
     * at most once per fragment instance.
     */
    private boolean notificationPromptEnabled = true;
    /**
     * Class + "" uses Class.toString, so the key is "class
     * com.pririfen.seller.ui.activity.MainActivity_is_open_no_longer". Renaming or moving
     * MainActivity changes the key and loses the stored choice.
     */
    public static final String NOTIFICATION_PROMPT_KEY = MainActivity.class + "" + "_is_open_no_longer";
    private PullToRefreshLayout.RefreshHandler refreshHandler = new PullToRefreshLayout.RefreshHandler() {
        @Override
        public boolean isLoading() {
            // Reports loading while the helper's activeCount is non-zero or while no
            // refresh-header skin is loaded.
            return !appBarHelper.isIdle() || !hasHeadSkin;
        }

        @Override
        public boolean canPullDown() {
            TabFeedView.FeedItemView childPage = currentChildPage;
            if (childPage == null) {
                return false;
            }

            // canScrollVertically(-1) is false only when the content sits at its top, so a pull is
            // accepted only there. A page without a content view refuses the pull.
            View feedView = currentChildPage.getContentView();
            return feedView != null && !feedView.canScrollVertically(-1);
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps the pager position to the page id that bindItem used as its key. If that page
            // has not bound yet, nothing is selected here, and bindItem selects it when it
            // arrives.
            int pageId = (int) pagerAdapter.getItemId(position);
            TabFeedView.FeedItemView childPage = childPages.get(pageId);
            if (childPage != null) {
                selectChildPage(position, childPage);
            } else {
                Log.w("HomePageFragmentV2", "onPageSelected: no childPage to select");
            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    //pullToRefress 下拉刷新或者松开刷新的监听
    private PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull-to-refresh reloads only the selected page, and does nothing before any page
            // has bound.
            TabFeedView.FeedItemView childPage = currentChildPage;
            if (childPage != null) {
                childPage.reloadPage();
            }
        }

        @Override
        public void onSurprise() {
            // Local copy of the bound field, so the check and the delayed callbacks share one
            // reference even if unbind later nulls refreshLayout.
            final PullToRefreshLayout layout = refreshLayout;
            if (layout == null) {
                return;
            }

            // 判断是否有下拉刷新皮肤图片 如果有则取命令
            final SkinBean skinBean = SkinManager.getInstance().getSkinBean("11");
            // Without a skin command, the gesture is ended and the layout is set back to refresh
            // type 1.
            if (skinBean == null || TextUtils.isEmpty(skinBean.getUrlCmd())) {
                layout.finishRefresh();
                layout.setRefreshType(1);
            } else {
                // With a command, the header collapses first and the command runs once the
                // collapse ends. finishRefresh follows 500 ms after that.
                layout.hideHeader(new PullToRefreshLayout.CollapseCallback() {
                    @Override
                    public void onCollapsed() {
                        String command = skinBean.getUrlCmd();
                        if (TextUtils.isEmpty(command)) {
                            return;
                        }
                        DVDCommand homeCommand = DVDCommandFactory.createCommand(getMainActivity(), command);
                        if (homeCommand != null && homeCommand.canExecute(true)) {
                            homeCommand.executeCommand();
                        }
                        // 延时一点时间
                        layout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout.finishRefresh();
                            }
                        }, 500);
                    }
                });
            }
        }
    };
    /**
     * Created in initViews, so it is null until the view is first inflated. Callers that can run
     * earlier check it for null.
     */
    private MenuPagerAdapter pagerAdapter;
    /**
     * Last menu applied. Its data version goes into the next getMenu request, and while it is null
     * a network recovery reloads the menu.
     */
    private MenuItemDataPogo menuData;
    /**
     * Target of the classify icon. It is set only by applyMenuData, and it is null when the menu
     * has no more-item.
     */
    private DVDMenuItem menuMore;
    //当前fragmente跟布局View
    private View rootView;
    /*
即时相关的点击监听
 */
    private SelectionListener homeIncidentListener = new SelectionListener() {
        /**
         * 选中导航的回调
         * @param column
         */
        @Override
        public void onPositionSelected(int column) {
            // Column 1 releases the page at pager position 0, found through its page id in
            // childPages. Other columns do nothing.
            if (column == 1 && null != pagerAdapter && pagerAdapter.getCount() > 0) {
                TabFeedView.FeedItemView firstPage = childPages.get((int) pagerAdapter.getItemId(0));
                if (null != firstPage) {
                    firstPage.onRelease();
                }
            }
        }
    };

    /**
     * parentPosition is a page id key, not a pager position, because it is compared with getItemId
     * of the current item. Example: menu ids "12" and "7" give page ids 12 and 7. With item 1
     * current, bindItem(7, page) selects the page at once, while bindItem(12, page) only stores
     * it.
     */
    @Override
    public void bindItem(int parentPosition, TabFeedView.FeedItemView childPage) {
        childPages.put(parentPosition, childPage);
        int index = mViewPager.getCurrentItem();
        // The count check guards getItemId, which indexes the menu list directly and would throw
        // past its end.
        if (index < pagerAdapter.getCount() && (int) pagerAdapter.getItemId(index) == parentPosition) {
            selectChildPage(index, childPage);
        }
    }

    /**
     * Collapse and expand go through the helper, which ignores a repeated request in the same
     * direction.
     */
    @Override
    public void refresh() {
        appBarHelper.collapse();
    }

    @Override
    public void pause() {
        appBarHelper.expand();
    }

    @Override
    public void reset() {
        PullToRefreshLayout layout = refreshLayout;
        if (layout != null) {
            layout.finishRefresh();
        }
    }

    /**
     * Removes the page stored under this key from childPages and leaves the pager itself
     * untouched.
     */
    @Override
    public void selectTab(int position) {
        childPages.remove(position);
    }

    /**
     * 选中子页面
     */
    private void selectChildPage(int position, TabFeedView.FeedItemView childPage) {
        currentChildPage = childPage;
        View scrollView = childPage.getContentView();
        StaLayout staLayout = staIndex;
        // Only the page at position 0 changes the sticky layout's binding: a RecyclerView content
        // view is bound, and anything else unbinds it. Other positions leave the previous binding
        // as it was.
        if (staLayout != null && position == 0) {
            if (scrollView instanceof RecyclerView) {
                staLayout.bindRecyclerView((RecyclerView) scrollView);
            } else {
                staLayout.unbindRecyclerView();
            }
        }
        // updateDropTouch runs after onPageVisible and reads the newly selected page's type.
        childPage.onPageVisible();
        updateDropTouch(childPage);
    }

    /**
     * 根据皮肤状态和子页面设置ViewPager是否丢弃触摸事件
     */
    private void updateDropTouch(TabFeedView.FeedItemView childPage) {
        // Touches are dropped only when the skin version is not "0" and the selected page is a web
        // page. Every other case clears the flag, so each page switch resets it.
        if (!"0".equals(SkinManager.getInstance().getVersion())) {
            if (childPage.isWebPage()) {
                mViewPager.setDropTouchEvent(true);
            } else {
                mViewPager.setDropTouchEvent(false);
            }
        } else {
            mViewPager.setDropTouchEvent(false);
        }
    }

    /**
     * 返回Activity
     *
     * @return
     */
    private MainActivity getMainActivity() {
        // Looks the activity up through ActivityTracker rather than getActivity, and it can return
        // null. The callers that start activities check it for null and for finishing.
        return ActivityTracker.getInstance().findActivity(MainActivity.class);
    }

    @Override
    public boolean isEmpty() {
        return appBarHelper.isIdle();
    }

    @Override
    public boolean canLoadMore() {
        return !appBarHelper.isIdle() || hasHeadSkin;
    }

    /**
     * Received on the main thread. An intro missing either its command or its icon hides the
     * floating icon and leaves floatAdIntro as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowAdFloat(UserIntroBean intro) {
        if (intro != null && !TextUtils.isEmpty(intro.getCmd()) && !TextUtils.isEmpty(intro.getIcon())) {
            floatAdIntro = intro;
            homeIvAdFloat.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(intro.getIcon())) {
                ImageLoader.loadUriInto(homeIvAdFloat, Uri.parse(intro.getIcon()));
            }
        } else {
            homeIvAdFloat.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time the fragment becomes visible, so account details are re-read and the cart
     * count is re-requested on every return to the home page.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        //更新账号
        updateAccountInfo();
        //更新购物车数量
        loadCartCount();
        //检查通知权限
        checkNotificationPermission();
    }

    /**
     * 检查通知权限是否开启
     */
    private void checkNotificationPermission() {
        // Below KitKat the check is skipped entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (lastCheckTime == 0) {
            // init
            lastCheckTime = System.currentTimeMillis();
            return;
        }
        if (!notificationPromptEnabled) {
            return;
        }
        // 2 * 60 * 1000 is 120000 ms. With the first check at t = 0, a visit at 90 s returns here
        // and a visit at 150 s goes on.
        if (System.currentTimeMillis() - lastCheckTime <= 2 * 60 * 1000) {
            return; // 距离第一次检查时间过短则不处理
        }
        if (StatusBarUtil.isActivityInvalid(getActivity())) {
            return;
        }
        // The stored choice defaults to BooleanPogo.truePogo, so a user who never answered is
        // still considered. The "不再提醒" button writes "0" under the same key.
        if (!BooleanPogo.isTruePogo(PreferenceUtil.getUserString(getActivity(), NOTIFICATION_PROMPT_KEY, BooleanPogo.truePogo))) {
            return;
        }
        PermissionHelper helper = new PermissionHelper();
        if (!helper.isPostNotificationAllowed(getActivity())) {
            ContentDialogParams params = new ContentDialogParams();
            params.setContent(ResourceUtils.getString(R.string.notification_open_tip));
            params.setLeftText("不再提醒");
            params.setRightText("马上开启");
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), params) {
                @Override
                public void cancelClickCallBack() {
                    // 设置保存状态
                    PreferenceUtil.putUserString(getActivity(), NOTIFICATION_PROMPT_KEY, "0");
                    dismiss();
                }

                @Override
                public void okClickCallBack() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    getActivity().startActivity(intent);

                    dismiss();
                }
            };
            dialog.setDialogTitle(ResourceUtils.getString(R.string.notification_open_tip_title));
            dialog.show();
        }
        // Reached whether or not the dialog was shown, so once this point is passed no later
        // onVisible prompts again.
        notificationPromptEnabled = false;
    }

    /**
     * 缓存分享图片
     *
     * @param view
     */
    @SuppressLint("StaticFieldLeak")
    private void requestShareIcon(final View view) {
        // The tapped view stays unclickable until the path ends. Starting the share, a failed
        // write and a denied permission each make it clickable again.
        view.setClickable(false);
        final Resources resources = ResourceUtils.getResources();
        if (iconFile == null) {
            // The folder name is entry 4 of the cache_strs array. The resulting path is computed
            // once and kept in iconFile.
            String dir = resources.getStringArray(R.array.cache_strs)[4];
            File file = LocalSettings.getInstance().getSubDir(dir);
            iconFile = new File(file, ImageSaver.getFileName("ic_launcher"));
        }
        if (!iconFile.exists()) {
            // From Android Q the icon is written without asking for storage permissions; older
            // versions request them first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Integer... params) {
                        // Missing parent folders are created. If mkdirs fails, nothing is written
                        // and the view becomes clickable again.
                        File folder = iconFile.getParentFile();
                        if (!folder.exists()) {
                            if (!folder.mkdirs()) {
                                return false;
                            }
                        }
                        Bitmap bmIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);
                        File file = ImageSaver.saveBitmap(iconFile, bmIcon);
                        return !StringUtils.isEmpty(file);
                    }

                    @Override
                    protected void onPostExecute(Boolean saved) {
                        // onPostExecute runs on the main thread, so touching the view and starting
                        // the share here is allowed.
                        if (saved) {
                            tryShare(view);
                        } else {
                            view.setClickable(true);
                        }
                    }
                };
                task.execute();
                return;
            }
            PermissionRequest.PermissionRequestBuilder requestBuilder = new PermissionRequest.PermissionRequestBuilder();
            // READ_EXTERNAL_STORAGE is requested only from Jelly Bean, the API level that
            // introduced it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                requestBuilder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                requestBuilder.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            PermissionCallback sharePcalback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    // Same write as in the Q branch, run only after the storage permissions are
                    // granted.
                    AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Integer... params) {
                            File folder = iconFile.getParentFile();
                            if (!folder.exists()) {
                                if (!folder.mkdirs()) {
                                    return false;
                                }
                            }
                            Bitmap bmIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);
                            File file = ImageSaver.saveBitmap(iconFile, bmIcon);
                            return !StringUtils.isEmpty(file);
                        }

                        @Override
                        protected void onPostExecute(Boolean saved) {
                            if (saved) {
                                tryShare(view);
                            } else {
                                view.setClickable(true);
                            }
                        }
                    };
                    task.execute();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    view.setClickable(true);
                }
            };
            PermissionManager.getInstance(CommonApplication.getApp().getApplicationContext())
                    .request(requestBuilder.build(), sharePcalback);
        } else {
            tryShare(view);
        }
    }

    /**
     * 加载分享的数据
     * @param view
     */
    final void tryShare(View view) {
        // A cached shareInfo opens the panel at once. Otherwise the data is fetched, and the panel
        // opens from the response.
        if (shareInfo == null) {
            loadShareInfo(view);
        } else {
            openSharePanel(shareInfo);
            view.setClickable(true);
        }
    }

    /**
     * 请求分享数据，成功后打开分享面板
     */
    private void loadShareInfo(final View view) {
        ApiRequest request = new ApiRequest("/index/share");
        ApiHttpManager.sendAsync(request, IndexShareInfoReceive.class, new ApiHttpManager.ApiCallback<IndexShareInfoReceive>() {
            // Re-enables the view on every outcome, including a successful response that is not OK
            // or that has no list.
            private void restoreClickable() {
                if (view != null && !view.isClickable()) {
                    view.setClickable(true);
                }
            }

            @Override
            public void onFailure(ApiResponse error) {
                restoreClickable();
            }

            @Override
            public void onSuccess(IndexShareInfoReceive apiRsponse) {
                if (apiRsponse.isResultOk()) {
                    IndexShareInfoData data = apiRsponse.getData();
                    // Only data with a non-null list is cached. Any other reply leaves shareInfo
                    // null, so the next tap requests again.
                    if (data != null && data.getList() != null) {
                        shareInfo = data;
                        if (view != null) {
                            openSharePanel(shareInfo);
                            view.setClickable(true);
                        }
                    }
                }
                restoreClickable();
            }
        });
    }

    /**
     * 更新用户信息
     */
    private void updateAccountInfo() {
        //更新店主的图标
        if (AccountManager.getInstance().isLoggedIn()&&!AccountManager.getInstance().isVisitor()) {
            mOwnerImageView.setVisibility(View.VISIBLE);
        } else {
            mOwnerImageView.setVisibility(View.GONE);
        }

        // account头像
        String headImage = AccountManager.getInstance().getHeadImage();
        // Sellers and non-visitor members get the mine head placeholder, and everyone else gets
        // the default launcher image. The placeholder is set first, then loadBitmap receives the
        // head image URI, or null when none is stored.
        if (AccountManager.getInstance().isSeller() || (AccountManager.getInstance().isMember()&&!AccountManager.getInstance().isVisitor())) {
            mIvHeard.setImageResource(R.drawable.ic_mine_head_image);
        } else {
            mIvHeard.setImageResource(R.drawable.ic_launcher_default);
        }
        mIvHeard.loadBitmap(TextUtils.isEmpty(headImage) ? null : Uri.parse(headImage));

        //店铺名字
        String shopName = AccountManager.getInstance().getShopName();
        // An empty shop name falls back to the app name.
        if (TextUtils.isEmpty(shopName)) {
            shopName = ResourceUtils.getString(R.string.app_name);
        }
        if (mShopNameTextView != null) {
            mShopNameTextView.setText(shopName);
        }


    }

    /**
     * 加载购物车的数量
     */
    private void loadCartCount(){
        ApiRequest request = new ApiRequest("/index/shopcount");
        ApiHttpManager.sendAsync(request, ShopCartCountReceive.class, new ApiHttpManager.ApiCallback<ShopCartCountReceive>() {
            @Override
            public void onSuccess(ShopCartCountReceive apiRsponse) {
                // Only code 0 with data updates the badge. A failure or any other code leaves the
                // last shown count in place.
                if (apiRsponse.getCode()==0&&apiRsponse.getData()!=null){
                    setCartCountText(apiRsponse.getData().getCount());
                }
            }

            @Override
            public void onFailure(ApiResponse error) {

            }
        });
    }

    /**
     * 设置物车数量
     * @param cartCount 购物车数量
     */
    private void setCartCountText(int cartCount){
        if (textViewShopCount==null){
            return;
        }
        // A count of 0 or less hides the badge, 1 to 99 shows the number, and anything above 99
        // shows "99+". For example, 7 shows "7" and 150 shows "99+".
        if (cartCount<=0) {
            textViewShopCount.setVisibility(View.GONE);
        }else if (cartCount>0&&cartCount<10) {
            textViewShopCount.setVisibility(View.VISIBLE);
            textViewShopCount.setText(String.valueOf(cartCount));
        }else if (cartCount>=10&&cartCount<=99) {
            textViewShopCount.setVisibility(View.VISIBLE);
            textViewShopCount.setText(String.valueOf(cartCount));
        } else {
            textViewShopCount.setVisibility(View.VISIBLE);
            textViewShopCount.setText(("99+"));
        }

    }

    /**
     * 加载菜单
     *
     * @param showLoading 是否显示loading
     */

    private void loadMenu(boolean showLoading) {
        // The error view is hidden first so that a retry starts clean. With showLoading false, the
        // current pages stay visible during a background load.
        hideErrorView();
        if (showLoading) {
            showLoadingView();
        } else {
            hideLoadingView();
        }
        // 获取原来内存中的数据版本号
        String dataVersion = menuData == null ? null : menuData.getDataVersion();
        ApiRequest request = new MenuSend("/mg/sale/index/getMenu");
        request.setData_version(StringUtils.defaultIfEmpty(dataVersion, String.valueOf(0)));
        ApiHttpManager.sendAsync(request, MenuReceive.class, new ApiHttpManager.ApiCallback<MenuReceive>() {
            @Override
            public void onSuccess(MenuReceive apiRsponse) {
                if (apiRsponse.isResultOk()) {
                    MenuItemDataPogo pogo = MenuItemDataPogo.fromReceive(apiRsponse);
                    if (pogo != null) {
                        // The menu is applied before it is saved. When fromReceive yields null
                        // nothing is applied, which can leave the adapter empty and bring up the
                        // error view below.
                        applyMenuData(pogo);
                        MenuDataManager.saveMenuData(pogo);
                    }
                    if (pagerAdapter != null && pagerAdapter.getCount() == 0) {
                        showErrorView();
                        // 假如 接口有返回 但是没数据
                        showErrorMessage(0, "menu list is empty");
                    }
                } else {
                    // When pages are already shown, the error view stays hidden and
                    // showErrorMessage falls through to a toast.
                    if (pagerAdapter != null && pagerAdapter.getCount() == 0) {
                        showErrorView();
                    }
                    showErrorMessage(apiRsponse.getCode(), ApiErrorHelper.getErrorMessage(apiRsponse));
                }
                hideLoadingView();
            }

            @Override
            public void onFailure(ApiResponse error) {
                if (pagerAdapter != null && pagerAdapter.getCount() == 0) {
                    showErrorView();
                }
                showErrorMessage(error.getCode(), ApiErrorHelper.getErrorMessage(error));
                hideLoadingView();
            }
        });

    }

    /**
     * 应用菜单数据
     */
    private void applyMenuData(MenuItemDataPogo menuData) {
        if (menuData != null) {
            // A null or "0" menuShow hides the top menu row; any other value shows it.
            if (menuData.getMenuShow() != null && !TextUtils.equals(menuData.getMenuShow(), "0")) {
                ll_top_menu.setVisibility(View.VISIBLE);
            } else {
                ll_top_menu.setVisibility(View.GONE);
            }
            this.menuData = menuData;
            List<MenuItemPogo> menu_item = menuData.getMenuList();
            // Builds one tab entry per menu item in list order, copying the title, both icons and
            // the width, so tab i matches pager item i.
            List<SlidingTabData> tabDatas = new ArrayList();
            int size = 0;
            if (menu_item != null) {
                size = menu_item.size();
            }
            for (int i = 0; i < size; i++) {
                SlidingTabData tabData = new SlidingTabData();
                tabData.setTitle(menu_item.get(i).getTitle());
                tabData.setSelected_icon(menu_item.get(i).getSelected_icon());
                tabData.setUnselected_icon(menu_item.get(i).getUnselected_icon());
                tabData.setWidth(menu_item.get(i).getWidth());
                tabDatas.add(tabData);
            }
            if (stlIndex != null && pagerAdapter != null) {
                stlIndex.setTabData(tabDatas);
                // setAdapter is called again with the same adapter after its items change, so the
                // ViewPager rebuilds its pages before the tab strip is refreshed.
                pagerAdapter.setMenuItems(menuData.getMenuList(), menuData.getMenuShow());
                mViewPager.setAdapter(pagerAdapter);
                stlIndex.refresh();
                pagerAdapter.notifyDataSetChanged();
            }
            //设置更多跳转
            menuMore = menuData.getMenuMore();
            // The classify icon shows only when the more-menu id is "-1". A skin "5" image file
            // takes priority over the menu's image URL. If that file fails to decode, the icon
            // keeps whatever it showed before.
            if (menuMore != null && TextUtils.equals(menuMore.getId(), "-1")) {
                //设置跳转图标
                ivClassify.setVisibility(View.VISIBLE);
                SkinBean skinBean = SkinManager.getInstance().getSkinBean("5");
                if (skinBean != null && !TextUtils.isEmpty(skinBean.getImageName())) {
                    Bitmap bitmap = BitmapFactory.decodeFile(skinBean.getImageName());
                    if (bitmap != null) {
                        ivClassify.setImageBitmap(bitmap);
                    }
                } else if (!TextUtils.isEmpty(menuMore.getImgUrl())) {
                    ivClassify.loadUrl(menuMore.getImgUrl());
                }

            } else {
                ivClassify.setVisibility(View.GONE);
            }
        } else {
            menuMore = null;
            ivClassify.setVisibility(View.GONE);
        }
    }

    /**
     * 显示载入加载错误
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    private void showErrorMessage(int code, String msg) {
        // Needs the adapter to exist, since it is created together with the bound views in
        // initViews.
        if (pagerAdapter == null) {
            return;
        }
        if (mFlError == null || mTvErrorMsg == null || mTvErrorTitle == null) {
            return;
        }
        // When the error view is visible, the message is written into it; otherwise it goes out as
        // a long toast. With a network, an empty msg becomes the api_error_message_with_code text
        // for the code, and a non-empty msg gets the code appended, so "timeout" with 500 gives
        // "timeout(500)". Without a network, the title says so and the message is cleared.
        if (mFlError.getVisibility() == View.VISIBLE) {
            if (NetworkUtils.isActiveNetworkAvailable(EssentialManager.getInstance().getAppContext())){
                boolean isEmptyMsg = TextUtils.isEmpty(msg);
                String resultMsg = msg;
                if (isEmptyMsg) {
                    resultMsg = ResourceUtils.getFormattedString(R.string.api_error_message_with_code, code);
                } else {
                    resultMsg = msg + "(" + code + ")";
                }
                mTvErrorTitle.setText(R.string.default_error);
                mTvErrorMsg.setText(resultMsg);
            }else {
                mTvErrorTitle.setText(R.string.no_network_error);
                mTvErrorMsg.setText(null);
            }

        } else {
            ToastUtils.showLong(((TextUtils.isEmpty(msg)) ? ResourceUtils.getFormattedString(R.string.api_error_message_with_code, code) : msg + "(" + code + ")"));
        }
    }

    /**
     * 显示错误视图
     */
    private void showErrorView() {
        ViewUtilsKt.show(mFlError);
    }

    /**
     * 隐藏错误视图
     */
    private void hideErrorView() {
        ViewUtilsKt.hide(mFlError);
    }


    /**
     * 显示加载视图
     */
    private void showLoadingView() {
        ViewUtilsKt.show(mFlLoading);
    }

    /**
     * 隐藏加载视图
     */
    private void hideLoadingView() {
        ViewUtilsKt.hide(mFlLoading);
    }

    @OnClick({R.id.rll_index_heard, R.id.iv_index_classify,
            R.id.frag_first_shopcar, R.id.tv_material_status_error_reload,
            R.id.bnl_index_search,R.id.home_iv_ad_float})
    public void onViewClick(View view) {
        // Handles the six views the binder routes here, telling them apart by id.
        switch (view.getId()) {
            case R.id.rll_index_heard://分享
                AccountManager accountManager = AccountManager.getInstance();
                // Advisers are checked before login state, so an adviser gets the guide dialog
                // whatever else holds. A logged-in user who is neither a seller nor a non-visitor
                // member gets no response.
                if (accountManager.isAdviser()) {
                    //店主分享引导
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        AdviserDialog.showSingleButton(activity);
                    }
                } else if (!accountManager.isLoggedIn()){//登录页
                    Intent intentLogin = new Intent(getActivity(), DVDLoginActivity.class);
                    intentLogin.putExtra("extra_fragment", "login");
                    getActivity().startActivity(intentLogin);
            } else if (accountManager.isSeller()|| (accountManager.isMember()&&!accountManager.isVisitor())) {
                    requestShareIcon(view);
                }
                break;
            case R.id.iv_index_classify://跳转
                Activity curActivityc = getMainActivity();
                if (curActivityc == null || curActivityc.isFinishing()) {
                    return;
                }
                if (menuMore != null && menuMore.getCommand() != null && !TextUtils.isEmpty(menuMore.getCommand().getContent())) {
                    DVDCommand command = DVDCommandFactory.createCommand(curActivityc, menuMore.getCommand().getContent());
                    if (command != null && command.canExecute(true)) {
                        command.executeCommand();
                    }
                }
                break;
            case R.id.frag_first_shopcar://购物车
                Activity curActivityS = getMainActivity();
                if (curActivityS == null || curActivityS.isFinishing()) {
                    return;
                }
                // The cart page URL is the session's shop URL with "/cart.html" appended. It opens
                // in IndexDetailActivity under the "cururl" extra.
                String shopurl = UserSession.getInstance().getShopUrl() + "/cart.html";
                Intent intentShopCar = new Intent(curActivityS, IndexDetailActivity.class);
                intentShopCar.putExtra("cururl", shopurl);
                curActivityS.startActivity(intentShopCar);
                break;
            case R.id.tv_material_status_error_reload://重新加载菜单
                // This reload shows the loading overlay, unlike the load started from onNoData.
                loadMenu(true);
                break;
            case R.id.bnl_index_search://打开搜索
                Activity activity = getMainActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.home_iv_ad_float://跳转

                // The command runs first. The click is then reported through UserIntroApi, and
                // only a response with code 0 hides the floating icon.
                if (this.floatAdIntro != null && !TextUtils.isEmpty(this.floatAdIntro.getCmd())) {
                    DVDCommand command = DVDCommandFactory.createCommand(getContext(), this.floatAdIntro.getCmd());
                    if (command != null) {
                        command.executeCommand();
                        ServiceCreatorKt.createService(EssentialManager.getContext(), UserIntroApi.class).fetchUserClick().enqueue(new ResultCallback<HomePageClickBean>() {
                            @Override
                            public void onSuccess(ResultCall<HomePageClickBean> call, HomePageClickBean homePageClickBean) {
                                if (homePageClickBean.getCode() == 0) {
                                    homeIvAdFloat.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(ResultCall<HomePageClickBean> call, DVDFailureResult<HomePageClickBean> error) {

                            }
                        });

                    }
                }

                break;
        }
    }

    /**
     * 根据分享数据打开分享面板
     */
    @SuppressWarnings("ConstantConditions")
    private void openSharePanel(IndexShareInfoData shareInfo) {
        MainActivity activity = getMainActivity();
        // The popup is built only once, with the list passed in on that first call. Its dismiss
        // listener resets the activity window's alpha to 1 and adds FLAG_DIM_BEHIND.
        if (null == sharePopup && activity != null) {
            sharePopup = new SharePopupWindow(activity, shareInfo.getList());
            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Activity activity = getMainActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    params.alpha = 1f;
                    activity.getWindow().setAttributes(params);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            });
        }

        // The share action comes from the third list entry, index 2, read from the cached field; a
        // list of two or fewer entries does nothing. The entry's command receives a bundle built
        // from the current user model, where the open-shop text and the app name replace an empty
        // intro or shop name.
        if (null != sharePopup && null != this.shareInfo && null != this.shareInfo.getList() && this.shareInfo.getList().size() > 2) {
            String command = ((IndexShareInfo) this.shareInfo.getList().get(2)).getCmd();
            DVDCommand dvdCommand = DVDCommandFactory.createCommand(getActivity(), command);
            if (dvdCommand != null && dvdCommand.canExecute(true)) {
                UserModel userModel = AccountManager.getInstance().getUserModel();
                String shopIntro = userModel.getShopIntro();
                String title = userModel.getShopName();
                String desc = shopIntro;
                String imgurl = AccountManager.getInstance().getHeadImage();
                String url = userModel.getShopUrl();
                if (TextUtils.isEmpty(desc)) {
                    desc = ResourceUtils.getString(R.string.share_index_open_shop_text);
                }
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.app_name);
                }
                Bundle bundle = new Bundle();
                bundle.putString("extra_share_source", LogConstant.SHARE_SOURCE_SHOP_CODE);
                bundle.putString("panelStyle", "1");
                bundle.putString("shareType", "2");
                bundle.putString("desc", desc);
                bundle.putString("imgUrl", imgurl);
                bundle.putString("title", title);
                bundle.putString("link", url);
                bundle.putString("panelTitle", "分享店铺");
                bundle.putString("panelDesc", "点击下方微信等图标，可将店铺分享给好友，好友在您的店铺中购物，您就可以得到对应的商品奖励");
                dvdCommand.addExtras(bundle);
                dvdCommand.executeCommand();
            }
        }
    }

    private void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so binding, view setup and the
        // menu listener registration happen only once. A later call detaches the kept view from
        // its old parent so it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.index_fragment, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            initData();
            // Registered only on first inflation. onNoData loads from the network without the
            // loading overlay, and onData applies the given MenuInfo.
            IndexDataManager.getInstance().registerMenuListener(new IndexDataManager.IndexDataListener<MenuInfo>() {
                @Override
                public void onNoData() {
                    loadMenu(false);
                }

                @Override
                public void onData(MenuInfo t) {
                    handleMenuInfo(t);
                }
            });
        } else {
            ViewUtilsKt.removeFromParent(rootView);
        }
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView.
        EventBus.getDefault().register(this);
        return rootView;
    }


    @Override
    public void onDestroy() {
        // ButterKnife.unbind nulls every bound field, so any callback that reaches this fragment
        // afterwards must not use them unchecked. The pager is removed from PageSwitcher and the
        // home listener from MainActivity, undoing initViews and onAttach.
        super.onDestroy();
        ButterKnife.unbind(this);
        PageSwitcher.getInstance().clearPager();
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.setHomeIncidentInterface(null);
        }
        // Clears the stored group-invite value for the user when the fragment is destroyed.
        PreferenceUtil.putUserString(getActivity(),"group_invite_click_join","");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 保存版本号
     */
    private void handleMenuInfo(MenuInfo newInfo) {
        // Follows the same steps as a successful getMenu response, fed by IndexDataManager: apply,
        // save, and show the error view if no pages result. A null MenuInfo shows the error view,
        // without a message, only when no pages are shown.
        if (newInfo != null) {
            MenuItemDataPogo newData = MenuItemDataPogo.fromMenuInfo(newInfo);
            if (newData != null) {
                applyMenuData(newData);
                MenuDataManager.saveMenuData(newData);
            }
            if (pagerAdapter != null && pagerAdapter.getCount() == 0) {
                showErrorView();
                // 假如 接口有返回 但是没数据
                showErrorMessage(0, "menu list is empty");
            }
        } else {
            if (pagerAdapter != null && pagerAdapter.getCount() == 0) {
                showErrorView();
            }
        }
        hideLoadingView();
    }

    /*
  即时提醒的处理
   */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host receives the listener, and onDestroy clears it again.
        if (context instanceof MainActivity) {
            ((MainActivity) context).setHomeIncidentInterface(homeIncidentListener);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickTab(HomePageGoTopEvent tabEvent) {
        if (currentChildPage == null) {
            return;
        }
        View scroll = currentChildPage.getContentView();
        // A RecyclerView jumps to its first item and is rebound, and a WebView is scrolled to 0,0.
        // Any other content view is left as it is.
        if (scroll instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scroll;
            recyclerView.scrollToPosition(0);
            recyclerView.getAdapter().notifyDataSetChanged();
        } else if (scroll instanceof WebView) {
            WebView webView = (WebView) scroll;
            webView.scrollTo(0, 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both hiding and showing, and every pause, call setRefreshing(true) on the current page.
        if (currentChildPage != null) {
            currentChildPage.setRefreshing(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentChildPage != null) {
            currentChildPage.setRefreshing(true);
        }
    }

    /**
     * 网络连接后菜单未加载时重新加载
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChanged(NetworkChangeEvent event) {
        if (event == null) {
            return;
        }
        // Event types 1 and 2 trigger the reload, and only while no menu has been applied. Once
        // menuData is set, later events do nothing.
        if (event.getType() == 1 || event.getType() == 2) {
            // 加载再次菜单
            if (menuData == null) {
                loadMenu(true);
                //更新账号信息(包括店铺名)
                updateAccountInfo();
                //更新购物车数量
                loadCartCount();
            }
        }
    }

    /*
皮肤的处理
 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSkin(ChangeSkin changeSkin) {
        applySkin();

    }

    /**
     * Applies skin entries by string key to the title bar, search bar, status strip, icons and
     * texts, then to the tab strip and the refresh header. It runs from initViews and on each
     * ChangeSkin event, so it must only run while the views are bound.
     */
    private void applySkin() {
        SkinUtil.applyBackgroundSkin(indexTitle, "0");
        SkinUtil.applyBackgroundSkin(bnl_index_search, "1");
        SkinUtil.applyBackgroundSkin(stateBar, "13");
        SkinUtil.applyImageSkin(mSearchIcon, "2");
        SkinUtil.applyImageSkin(shopCar, "6");
        SkinUtil.applyImageSkin(ivClassify, "5");
        //设置皮肤
        SkinUtil.applyTextColorSkin(searchTipLeft, "1", true);
        SkinUtil.applyTextColorSkin(mShopNameTextView, "1", false);
        SkinUtil.applyTextColorSkin(searchTipRight, "1", true);
        // 换肤
        SkinUtil.applyTextSkin(textViewShopCount);
        //tab的皮肤
        applyTabSkin();
        //下拉刷新皮肤
        applyRefreshSkin();
    }

    private void applyRefreshSkin() {
        SkinBean skinBean = SkinManager.getInstance().getSkinBean("11");
        // hasHeadSkin follows whether skin "11" exists. When the skin is absent, the refresh type
        // and header image keep their previous values.
        hasHeadSkin = skinBean != null;
        if (hasHeadSkin) {
            refreshLayout.setHeadBackground(skinBean.getImageName());
            // Type 2 is used when the skin carries a URL command, which onSurprise then runs; type
            // 1 is used otherwise.
            if (!TextUtils.isEmpty(skinBean.getUrlCmd())) {
                //有命令的方式
                refreshLayout.setRefreshType(2);
            } else {
                refreshLayout.setRefreshType(1);
            }
        }
    }

    /**
     * 皮肤的处理
     */

    private void applyTabSkin() {
        if (stlIndex == null) {
            return;
        }
        SkinBean skinBean = SkinManager.getInstance().getSkinBean("9");
        // Without skin "9", a bean with white text, selected-text and line colors is built
        // instead.
        if (skinBean == null) {
            //模拟一个 skinBean
            skinBean = new SkinBean();
            skinBean.setTextColor("0xffffffff");
            skinBean.setBottomLineColor("0xffffffff");
            skinBean.setTextSelectedColor("0xffffffff");
        }
        stlIndex.setShowBottomLine(false);
        //字体的颜色和选中颜色
        stlIndex.setTabColors(skinBean.getTextSelectedColor(), skinBean.getBottomLineColor(), skinBean.getTextColor());
        // Background precedence is the skin image file, then the skin background color, then the
        // default color "0xffff4a7d". If the image file fails to decode, the default color is used
        // and all tab colors are reset to white.
        if (!TextUtils.isEmpty(skinBean.getImageName())) {
            Bitmap bitmap = BitmapFactory.decodeFile(skinBean.getImageName());
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                stlIndex.setSlidingBackground(bitmapDrawable);
            } else {
                // 图片解析失败时使用默认色
                stlIndex.setSlidingBackground(null);
                stlIndex.setSlidingBackgroundColor("0xffff4a7d");
                stlIndex.setTabColors("0xffffffff", "0xffffffff", "0xffffffff");
            }
        } else if (!TextUtils.isEmpty(skinBean.getBackgroundColor())) {
            // 背景色
            stlIndex.setSlidingBackgroundColor(skinBean.getBackgroundColor());
        } else {
            stlIndex.setSlidingBackground(null);
            stlIndex.setSlidingBackgroundColor("0xffff4a7d");
        }
        stlIndex.refresh();

    }


    private void initViews() {
        ivClassify = rootView.findViewById(R.id.iv_index_classify);
        //找到导航状态背景高度并且重置高度
        StatusBarUtil.setStatusBarBackground(stateBar, 0x95ffffff);
        // From KitKat Watch the status strip is shown at the status bar's height, clamped to at
        // least 0; earlier versions hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            stateBar.setVisibility(View.VISIBLE);
            int height = StatusBarUtil.getStatusBarHeight(getContext());
            height = Math.max(height, 0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stateBar.getLayoutParams();
            layoutParams.height = height;
            stateBar.setLayoutParams(layoutParams);
        } else {
            stateBar.setVisibility(View.GONE);
        }
        //初始化适配器和slidTabLayout
        pagerAdapter = new MenuPagerAdapter(getChildFragmentManager());
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setAdapter(pagerAdapter);
        stlIndex.setViewPager(mViewPager);
        stlIndex.setTabClickIndexInterface(new SlidingTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                if (pagerAdapter != null && position < pagerAdapter.getCount()) {
                    // Tab clicks are logged by title. The count check stops a stale position from
                    // indexing past the menu list.
                    LogUtil.logIndexSecondaryMenuClick(pagerAdapter.getPageTitle(position).toString());
                }
            }
        });
        mViewPager.setHandler(new DVDViewPager.InterceptGuard() {
            @Override
            public boolean shouldBlockIntercept() {
                // Blocks the pager from intercepting touches while the sticky layout is not at
                // index 0 or not scrolled to its top.
                return staIndex != null && (staIndex.getStaIndex() != 0 || !staIndex.isAtTop());
            }
        });
        refreshLayout.setHandler(refreshHandler);
        refreshLayout.setOnRefreshListener(refreshListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mViewPager.setNestedScrollingEnabled(false);
        }
        // Registered here and cleared in onDestroy.
        PageSwitcher.getInstance().setPager(mViewPager);
        //皮肤
        applySkin();
    }


    //总体滚动
    static class AppBarScrollHelper {
        private AppBarLayout appBarLayout;
        /**
         * Counter read by isIdle, which is true while it is 0.
         */
        private int activeCount = 0;
        /**
         * Bit 0x2 records that collapse has asked the bar to collapse. Bit 0x1, when set, blocks
         * both collapse and expand.
         */
        private int collapseFlags = 0;

        /**
         * Collapses with animation only once: with 0x2 already set, repeat calls return. With no
         * AppBarLayout attached, nothing happens and no bit is set.
         */
        void collapse() {
            if ((collapseFlags & 0x1) == 0x1) {
                return;
            }
            if ((collapseFlags & 0x2) == 0x2) {
                return;
            }

            AppBarLayout appBarLayout = this.appBarLayout;
            if (appBarLayout != null) {
                appBarLayout.setExpanded(false, true);
                collapseFlags |= 0x2;
            }
        }

        /**
         * Expands only after a collapse has recorded 0x2, and then clears that bit, so collapse
         * and expand alternate. For example, collapse, collapse, expand animates twice in total.
         */
        void expand() {
            if ((collapseFlags & 0x1) == 0x1) {
                return;
            }
            if ((collapseFlags & 0x2) != 0x2) {
                return;
            }

            AppBarLayout appBarLayout = this.appBarLayout;
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true, true);
                collapseFlags &= ~0x2;
            }
        }

        boolean isIdle() {
            return activeCount == 0;
        }
    }

    private class MenuPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        /**
         * Holds the adapter's own copy of the menu list, refilled by setMenuItems.
         */
        private final ArrayList<MenuItemPogo> menuItems = new ArrayList<>();
        /**
         * Passed to each page fragment; it stays "-1" until the first setMenuItems.
         */
        private String menuShow = "-1";

        MenuPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void setMenuItems(List<MenuItemPogo> menuItems, String menuShow) {

            this.menuItems.clear();
            this.menuShow = menuShow;
            // A null or empty list leaves the adapter with no pages.
            if (!CollectionUtils.isEmpty(menuItems)) {
                this.menuItems.addAll(menuItems);
            }
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets FirstPageFragment and every other position SecondPageFragment. Each
            // page receives the page id it later uses as its childPages key.
            int pageId = (int) getItemId(position);
            String menuId = menuItems.get(position).getId();
            // 当加载的fragment首个
            if (position == 0) {
                return FirstPageFragment.newInstance(HomePageFragmentV2.this, pageId, menuId, menuShow);
            }
            return SecondPageFragment.newInstance(HomePageFragmentV2.this, pageId, menuId, menuShow);
        }

        @Override
        public long getItemId(int position) {
            // The page id is the menu id parsed as an int, or the position when it does not parse,
            // so id "abc" at position 3 gives 3. FragmentPagerAdapter also uses this id to find an
            // existing fragment, so two items with the same id share one fragment and one
            // childPages slot.
            String menuItemId = menuItems.get(position).getId();
            int defaultId = position;
            return StringUtilsKt.parseIntOrDefault(menuItemId, defaultId);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menuItems.get(position).getTitle();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // instantiateItem is called even when FragmentPagerAdapter reuses a fragment without
            // calling getItem, so the host is attached to every page here, including restored
            // ones.
            AbstractHomeChildPageFragment fragment = (AbstractHomeChildPageFragment) super.instantiateItem(container, position);
            fragment.setMenuItem(HomePageFragmentV2.this);
            return fragment;
        }


    }

    /*
   用户个人数据修改情况
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent changedEvent) {
        // Any change to the shop name, visitor status or head image re-reads the account details.
        if (changedEvent.hasChangedKey("key_shopName",
                "key_visitor_status", "key_headImage")) {
            updateAccountInfo();
        }
        if (changedEvent.hasChangedKey("key_visitor_status")) {
            shareInfo = null; // 清除分享数据，避免和当前登陆的用户不一致
        }
        // After logout, UserFlagCache is cleared and the group tip is hidden on the first
        // FirstPageFragment found among the bound pages.
        if (!AccountManager.getInstance().isLoggedIn()) {
            UserFlagCache.clear();
            for (int i = 0; i < childPages.size(); i++) {
                int key = childPages.keyAt(i);
                // get the object by the key.
                if (childPages.get(key) != null && childPages.get(key) instanceof FirstPageFragment) {
                    ((FirstPageFragment) childPages.get(key)).hideGroupTip();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTip(ShowTipEvent showTipEvent) {
        // Shows the tip on the first FirstPageFragment among the bound pages. If none has bound
        // yet, the event is dropped.
        for (int i = 0; i < childPages.size(); i++) {
            int key = childPages.keyAt(i);
            // get the object by the key.
            if (childPages.get(key) != null && childPages.get(key) instanceof FirstPageFragment) {
                ((FirstPageFragment) childPages.get(key)).showGroupTip(showTipEvent.getCommand(), showTipEvent.getIconUrl());
                break;
            }
        }

    }
}
