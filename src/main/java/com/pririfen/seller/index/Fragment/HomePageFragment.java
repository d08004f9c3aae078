/*
 * Drives the home screen: a pager built from a menu list, a header with shop name, avatar, cart
 * count and share button, and a floating bar whose content follows the first page's scroll. Cached
 * menu data is shown at once, then replaced and saved when the server answers. The first page's
 * feed calls onScrolled, which compares the top visible position with firstPage.topIndex,
 * limiteTiemIndex and guessLikeIndex. It then puts the tab strip, the bdTs0 item or the ttCom1
 * item into homeTabMenuView slots 1, 2 or 3 and records the choice in mCurrentView. Each
 * onBecomeVisibility refreshes the header data.
 */
package com.pririfen.seller.index.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.db.GreenDaoHelper;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.db.dao.AlarmTimeLimitDbDao;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.home.IndexShareInfo;
import com.pririfen.seller.httpV3.model.home.IndexShareInfoData;
import com.pririfen.seller.httpV3.model.home.IndexShareInfoReceive;
import com.pririfen.seller.httpV3.model.menu.DVDMenuItem;
import com.pririfen.seller.httpV3.model.menu.MenuReceive;
import com.pririfen.seller.httpV3.model.menu.MenuSend;
import com.pririfen.seller.httpV3.model.shop.ShopCartCountReceive;
import com.pririfen.seller.httpV3.model.shop.ShopDetailData;
import com.pririfen.seller.httpV3.model.shop.ShopDetailReceive;
import com.pririfen.seller.images.imageloader.util.ImageUtils;
import com.pririfen.seller.index.Fragment.page.FirstPage;
import com.pririfen.seller.index.Fragment.page.PageContainer;
import com.pririfen.seller.index.Fragment.page.SecondPage;
import com.pririfen.seller.index.MenuDataManager;
import com.pririfen.seller.index.RecyclerFeedManager;
import com.pririfen.seller.index.activity.SearchActivity;
import com.pririfen.seller.index.model.MenuItemDataPogo;
import com.pririfen.seller.index.model.MenuItemPogo;
import com.pririfen.seller.interfaces.IPopupWindowOnClick;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.log.LogConstant;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.log.PreShareLog;
import com.pririfen.seller.receiver.AlarmBroadCastReceiver;
import com.pririfen.seller.template.item.BdTs0FeedItem;
import com.pririfen.seller.template.item.TtCom1FeedItem;
import com.pririfen.seller.template.model.FeedItemContentPOJO;
import com.pririfen.seller.template.view.HomeTabMenuView;
import com.pririfen.seller.ui.RoundCornerDrawable;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.pririfen.seller.ui.reciver.HomeIncidentInterface;
import com.pririfen.seller.ui.view.FirstPageShareView;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.UmUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.video.component.DVDNetStatusCom;
import com.pririfen.seller.view.DVDViewPager;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.seller.web.util.UrlUtil;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.seller.widget.tablayout.SlidingTabLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import pririfen.share.DVDShareComponent;
import pririfen.share.DVDShareData;
import pririfen.share.DVDShareDataFactory;
import pririfen.share.DVDSimpleOnShareListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义tab与一级二级加载切换
 */
public class HomePageFragment extends CubeFragment implements FirstPage.CheckSuspendBar, RecyclerFeedManager.AppBarLayoutScroll, RecyclerFeedManager.RecycleViewOnScrollListener, IPopupWindowOnClick, HomeIncidentInterface, SlidingTabLayout.TabClickIndexInterface {

    private static final String TAG = "HomePageFragment";
    //根视图
    private View mFragmentView;
    /**
     * The tab strip, iv_home_more and fl_more live in menuLayout, which is inflated separately and
     * placed into homeTabMenuView slot 1 rather than into the fragment layout.
     */
    private SlidingTabLayout stlIndex;
    private SimpleDraweeView iv_home_more;
    private View menuLayout;
    @Nullable
    private MainActivity mMainActivity;
    /**
     * Holds the view now in the floating bar: menuLayout, bdTs0FeedItem, ttCom1FeedItem, or null
     * before the first switch. The change methods compare against it so the same view is not
     * installed twice in a row.
     */
    private View mCurrentView = null;
    private IndexNetStatusCom mIndexNetStatusCom;
    /**
     * Cleared the first time onScrolled sees a non-empty feed while a section index is still -1,
     * so firstPage.getSuspendDoit runs at most once per fragment instance.
     */
    private boolean isFristLoad = true;
    HomeTabMenuView homeTabMenuView;
    /**
     * Written by the AppBarLayout offset listener, true only at offset 0; isOpen() hands it to the
     * feed managers.
     */
    public boolean isOpen = true; //记录AppBarLayout是否是展开的 ，记录做什么滑动处理
    //第一个页面
    private FirstPage firstPage;
    /**
     * Both feed item views are created once in initViewsAndEvents and reused as floating-bar
     * content. bdTs0FeedItem goes into slot 2 and ttCom1FeedItem into slot 3, each filled with
     * bindData from the first page's feed list.
     */
    private BdTs0FeedItem bdTs0FeedItem;
    private TtCom1FeedItem ttCom1FeedItem;
    /**
     * The menu's extra "more" entry, taken only when its id is "-1"; clicking fl_more runs its
     * command.
     */
    private DVDMenuItem menuItemPogoMore;
    LinearLayout ll_home_title_body;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
        if (mMainActivity != null) {
            mMainActivity.setHomeIncidentInterface(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per fragment instance and reused when the view is recreated.
        // Listeners, the menu request and receiver registration therefore run only the first
        // time; the views are bound again each time.
        if (mFragmentView == null) {
            // With a null parent, the layout_ parameters on the XML root are not applied at
            // inflation; the container attaches the returned view.
            mFragmentView = inflater.inflate(R.layout.index_layout_v3, null);
            // Binding has to come before initViewsAndEvents, which immediately uses bound fields
            // such as homeTabMenuView, mFlError, mViewPager and abl_index_main.
            ButterKnife.bind(this, mFragmentView);
            initViewsAndEvents();
        } else {
            // Binding again is needed because onDestroyView unbinds and nulls the fields while
            // mFragmentView itself is kept.
            ViewUtil.release(mFragmentView);
            ButterKnife.bind(this, mFragmentView);
        }
        // onDestroyView destroys and nulls this component, so each new view creation builds a
        // fresh one on the application context.
        if (null == mIndexNetStatusCom) {
            mIndexNetStatusCom = new IndexNetStatusCom(DVDApplicationContext.getInstance().getApplicationContext());
        }
        return mFragmentView;
    }

    protected void initViewsAndEvents() {
        // These feed item views use the activity as context and live as long as the fragment,
        // independent of the pages being rebuilt.
        bdTs0FeedItem = new BdTs0FeedItem(getActivity());
        ttCom1FeedItem = new TtCom1FeedItem(getActivity());

        menuLayout = View.inflate(getContext(), R.layout.view_tab_menu_layout, null);
        fl_more = (LinearLayout) menuLayout.findViewById(R.id.ll_more);
        iv_home_more = (SimpleDraweeView) menuLayout.findViewById(R.id.iv_home_more);
        stlIndex = (SlidingTabLayout) menuLayout.findViewById(R.id.stl_index);
        stlIndex.setTabClickIndexInterface(this);
        // Slot 1 holds the tab strip; changeLimiteTab and changeGuessTab fill slots 2 and 3 later.
        homeTabMenuView.setViewMap(1, menuLayout);

        mFlError.setBackgroundColor(0xFFFAFAFA);

        if (null == mIndexNetStatusCom) {
            mIndexNetStatusCom = new IndexNetStatusCom(DVDApplicationContext.getInstance().getApplicationContext());
        }
        // The translucent status-bar flag is added to the host activity's window, so it affects
        // the whole activity, not only this fragment.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Leaving the first page always resets the floating bar to the tab strip and expands the
        // app bar, because the header offset and bar content set by onScrolled belong to the first
        // page's feed. Returning to page 0 resets only when the first page's feed manager reports
        // that its web view is showing.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (firstPage != null && firstPage.mFeedManager.isWebViewShow()) {
                        if (ll_home_title_body.getY() != 0.0f) {
                            ll_home_title_body.setY(0.0f);
                        }
                        abl_index_main.setExpanded(true);
                    }
                } else {
                    if (ll_home_title_body.getY() != 0.0f) {
                        ll_home_title_body.setY(0.0f);
                    }
                    updateSuspensionBar(1, menuLayout);
                    mCurrentView = menuLayout;
                    abl_index_main.setExpanded(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // verticalOffset is 0 only when the bar is fully expanded; any negative offset counts as
        // collapsed.
        abl_index_main.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
            }
        });
        // The command runs only when the "more" entry carries a non-empty command string and the
        // factory builds a command that reports itself executable.
        fl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuItemPogoMore != null && menuItemPogoMore.getCommand() != null && !TextUtils.isEmpty(menuItemPogoMore.getCommand().getContent())) {
                    DVDCommand command = DVDCommandFactory.createCommand(getContext(), menuItemPogoMore.getCommand().getContent());
                    if (command != null && command.isExecutable(true)) {
                        command.executeCommand();
                    }
                }
            }
        });

        // initData has to run after the tab strip and fl_more exist, because cached menu data
        // builds the pages synchronously and calls stlIndex.setViewPager.
        initData();

        // Registered with LocalBroadcastManager for "alarm_action" and unregistered in onDestroy,
        // so it lives with the fragment instance rather than with its view.
        alarmBroadCastReceiver = new AlarmBroadCastReceiver();
        LocalBroadcastManager.getInstance(getContext()) // 注册接收器
                .registerReceiver(alarmBroadCastReceiver, new IntentFilter("alarm_action"));
        alarmBroadCastReceiver.setRefreshAlarmListener(new AlarmBroadCastReceiver.RefreshAlarmListener() {
            @Override
            public void onAlarm(AlarmTimeLimitDb alarmTimeLimitDb) {
                // Only "robbuy_refresh" is handled. The first page refreshes its data, then every
                // stored alarm row with the same goods id is deleted in one transaction.
                switch (alarmTimeLimitDb.getAlarm_type()) {
                    case "robbuy_refresh":
                        if (firstPage != null) { // 去修改刷新还是剪切数据源
                            firstPage.refreshHomeData();
                        }
                        List<AlarmTimeLimitDb> likes = GreenDaoHelper.getGreenDaoHelper().getDaoSession()
                                .getAlarmTimeLimitDbDao()
                                .queryBuilder().where(AlarmTimeLimitDbDao.Properties.GoodsId.eq(alarmTimeLimitDb.getGoodsId())).list();
                        if (!DVDCollections.isEmpty(likes)) {
                            GreenDaoHelper.getGreenDaoHelper().getDaoSession().getAlarmTimeLimitDbDao().deleteInTx(likes);
                        }
                        break;
                }
            }
        });
    }

    private void initData() {
        // shopName starts as the guest label and is replaced by requestShopName. mShopUrl and
        // mSessionKey record the values that onBecomeVisibility compares against.
        shopName = getActivity().getString(R.string.index_shop_name_guest);
        mShopUrl = UserLocalData.getInstance().getCurrentShopUrl();
        mSessionKey = UserLocalData.getInstance().getCurrentSessionKey();

        // Share info is fetched ahead only for a visitor status above 0; below 1,
        // refreshTitleLayout hides the share button anyway.
        if (UserLocalData.getInstance().getCurrentVisitorStatus() > 0) {
            requestShareInfo();
        }

        // Cached menu data builds the pages straight away without showing the loading view. Its
        // data version is sent with the request, and requestMenu swaps a missing version for "0"
        // through DVDTextUtils.replaceEmpty.
        MenuItemDataPogo menuItemDataPogo = MenuDataManager.readMenuData();
        if (menuItemDataPogo != null) {
            if (!DVDCollections.isEmpty(menuItemDataPogo.getMenuList())) {
                // 已有缓存数据，无须显示loading
                initIndexPages(menuItemDataPogo);
            }
        }

        String dataVersion = (menuItemDataPogo == null ? null : menuItemDataPogo.getDataVersion());
        requestMenu(dataVersion);
        // Puts the launcher icon into mIvHeard until refreshData loads the shop's head image.
        setDefaultHeadImage();
    }

    /**
     * Builds one page per menu entry. Index 0 becomes a FirstPage wired for scroll, app bar and
     * suspend-bar callbacks and set as the bdTs0 item's click target; each later entry becomes a
     * SecondPage that only reports app bar state. Nothing happens for an empty list or without
     * MainActivity. The method runs for cached data and again for each successful menu response,
     * so firstPage is replaced and the adapter's list is swapped rather than a second adapter
     * being created.
     */
    private void initIndexPages(MenuItemDataPogo menuItemDataPogo) {
        MainActivity activity = mMainActivity;
        List<MenuItemPogo> menuList = menuItemDataPogo.getMenuList();
        if (!DVDCollections.isEmpty(menuList) && activity != null) {
            List<PageContainer> pageList = new ArrayList<>();
            PageContainer pageContainer;
            int count = menuList.size();
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    //第一个添加首页
                    firstPage = new FirstPage(activity, menuList.get(i));
                    firstPage.mFeedManager.setRecycleViewOnScrollListener(this);
                    firstPage.mFeedManager.setAppBarLayoutScroll(this);
                    firstPage.setCheckSuspendBar(this);
                    bdTs0FeedItem.setChlidOnClickListener(firstPage);
                    pageContainer = firstPage;
                } else {
                    SecondPage secondPage = new SecondPage(activity, menuList.get(i));
                    secondPage.mFeedManager.setAppBarLayoutScroll(this);
                    pageContainer = secondPage;
                }
                pageList.add(pageContainer);
            }


            // The "more" button is shown only when the menu supplies a "more" entry with id "-1",
            // and its image is set only for a non-empty image URL.
            if (menuItemDataPogo.getMenuMore() != null && TextUtils.equals(menuItemDataPogo.getMenuMore().getId(), "-1")) {
                menuItemPogoMore = menuItemDataPogo.getMenuMore();
                fl_more.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(menuItemPogoMore.getImgurl())) {
                    iv_home_more.setImageURI(Uri.parse(menuItemPogoMore.getImgurl()));
                }
            } else {
                fl_more.setVisibility(View.GONE);
            }

            // Reusing the adapter and swapping its list, together with getItemPosition returning
            // POSITION_NONE, makes notifyDataSetChanged drop every page and build it again.
            if (mPagerAdapter == null) {
                mPagerAdapter = new MyAdapter(pageList);
                mViewPager.setAdapter(mPagerAdapter);
            } else {
                mPagerAdapter.setPartList(pageList);
            }
            stlIndex.setViewPager(mViewPager, true);
            // Registers the pager with SingleIndexMenu; onDestroy unregisters it.
            SingleIndexMenu.getInstance().bindIndexMenu(mViewPager);

            //更新视图
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (ll_home_title_body != null) {
            mSuspensionHeight = ll_home_title_body.getHeight();
        }
    }

    /**
     * Positions the header and chooses the floating bar from the first page's top visible item.
     * With position 1 on top, the bar snaps back to the tab strip and the header rests at 0.
     * Otherwise the item below the top one is measured: once its top reaches mSuspensionHeight or
     * less, the header moves up by the difference, e.g. a threshold of 120 and an item top of 80
     * give setY(-40). changeTabBar then decides which bar to install. With neither section index
     * known, only the first-load lookup runs.
     */
    @Override
    public void onScrolled(FeedItemContentPOJO feedItemContentPOJO, LinearLayoutManager layoutManager, RecyclerView recyclerView, int dx, int dy) {
        // Normal pager touch handling is restored while the tab strip is the bar; the section bars
        // turn setDropTouchEvent on.
        if (mCurrentView == menuLayout) {
            if (mViewPager != null) {
                mViewPager.setDropTouchEvent(false);
            }
        }
        if (firstPage != null) {
            List<FeedItemContentPOJO> list = firstPage.mFeedManager.mDataManager.getFeedList();
            // While either section index is -1 and the feed has items, getSuspendDoit is called,
            // but only on the first such scroll, because isFristLoad is cleared here.
            if ((firstPage.limiteTiemIndex == -1 || firstPage.guessLikeIndex == -1) && isFristLoad && !DVDCollections.isEmpty(list)) {
                isFristLoad = false;
                firstPage.getSuspendDoit();
            }
            // With neither section present there is nothing to float, so the header stays where it
            // is.
            if (firstPage.limiteTiemIndex == -1 && firstPage.guessLikeIndex == -1) {
                return;
            }
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            // changeHomeTab(1) acts like a downward scroll, so it resets the header as well as
            // installing the tab strip.
            if (firstPosition == 1) {
                try {
                    if (mCurrentView != menuLayout) {
                        changeHomeTab(1);
                    }

                    if (ll_home_title_body.getY() != 0.0f) {
                        ll_home_title_body.setY(0.0f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // itemView is null when that position is not laid out; each offset calculation
                // below checks it first.
                View itemView = layoutManager.findViewByPosition(firstPosition + 1);
                if (firstPage.mFeedManager.mDataManager != null && list.size() > firstPosition) {

                    // The section items are bound on the first scroll where their pojo is still
                    // null, so the bar views already hold content when they are first swapped in.
                    if (firstPage.guessLikeIndex != -1 && ttCom1FeedItem != null && ttCom1FeedItem.pojo == null) {
                        FeedItemContentPOJO itemContentPOJO = list.get(firstPage.guessLikeIndex);
                        ttCom1FeedItem.bindData(itemContentPOJO);
                    }
                    if (firstPage.limiteTiemIndex != -1 && bdTs0FeedItem != null && bdTs0FeedItem.feedItemContentPOJO == null) {
                        FeedItemContentPOJO itemContentPOJO = list.get(firstPage.limiteTiemIndex);
                        bdTs0FeedItem.bindData(itemContentPOJO);
                    }
                    // mSuspensionHeight starts as the header height and is reduced by a section
                    // item's marginTop, e.g. a header of 150 with marginTop 20 gives 130.
                    mSuspensionHeight = ll_home_title_body.getHeight();

                    // The top item's body template decides whose margin applies: "bd_ts_0" uses
                    // the bdTs0 item and "tt_com_1" the ttCom1 item.
                    String topTplId = list.get(firstPosition).getBodyTplId();
                    if (!TextUtils.isEmpty(topTplId)) {
                        switch (topTplId) {
                            case "bd_ts_0":
                                if (bdTs0FeedItem != null && bdTs0FeedItem.marginTop != 0) {
                                    mSuspensionHeight = ll_home_title_body.getHeight() - bdTs0FeedItem.marginTop;
                                }
                                if (itemView != null) {
                                    if (itemView.getTop() <= mSuspensionHeight) {
                                        //可以滑动ViewPager
                                        if (mViewPager != null) {
                                            mViewPager.setDropTouchEvent(true);
                                        }
                                        // The header moves up by how far the next item has passed
                                        // the threshold: threshold 130 and item top 100 give
                                        // setY(-30), and an item top of 130 gives 0.
                                        ll_home_title_body.setY(-(mSuspensionHeight - itemView.getTop()));
                                    } else {
                                        ll_home_title_body.setY(0.0f);
                                    }
                                }
                                break;
                            case "tt_com_1":
                                if (ttCom1FeedItem != null && ttCom1FeedItem.marginTop != 0) {
                                    mSuspensionHeight = ll_home_title_body.getHeight() - ttCom1FeedItem.marginTop;
                                }
                                if (itemView != null) {
                                    if (itemView.getTop() <= mSuspensionHeight) {
                                        if (mViewPager != null) {
                                            mViewPager.setDropTouchEvent(true);
                                        }
                                        ll_home_title_body.setY(-(mSuspensionHeight - itemView.getTop()));
                                    } else {
                                        ll_home_title_body.setY(0.0f);
                                    }
                                }
                                break;
                        }
                    } else {
                        // With no body template, an item whose title template is "tt_com_1"
                        // subtracts the ttCom1 margin only while scrolling down (dy > 0);
                        // scrolling up uses the full header height.
                        if (list.get(firstPosition).getTitle() != null && !TextUtils.isEmpty(list.get(firstPosition).getTitle().getTplId()) && TextUtils.equals(list.get(firstPosition).getTitle().getTplId(), "tt_com_1")) {
                            if (itemView != null) {
                                if (ttCom1FeedItem != null && ttCom1FeedItem.marginTop != 0) {
                                    if (dy > 0) {
                                        mSuspensionHeight = ll_home_title_body.getHeight() - ttCom1FeedItem.marginTop;
                                    } else {
                                        mSuspensionHeight = ll_home_title_body.getHeight();
                                    }
                                }
                                if (itemView.getTop() <= mSuspensionHeight) {
                                    if (mViewPager != null) {
                                        mViewPager.setDropTouchEvent(true);
                                    }
                                    ll_home_title_body.setY(-(mSuspensionHeight - itemView.getTop()));
                                } else {
                                    ll_home_title_body.setY(0.0f);
                                }
                            }
                        }
                    }
                } else {
                    // When the list is not longer than firstPosition, only one case is handled:
                    // scrolling up (dy < 0) onto the item right after guessLikeIndex while its top
                    // is within marginTop of the edge. The bar then returns to the bdTs0 section
                    // if there is one, else to the tab strip.
                    if (firstPage.guessLikeIndex != -1 && firstPosition == firstPage.guessLikeIndex + 1) {
                        if (ttCom1FeedItem != null && ttCom1FeedItem.marginTop > 0 && dy < 0) {
                            View itemView1 = layoutManager.findViewByPosition(firstPosition);
                            if (itemView1.getTop() >= -ttCom1FeedItem.marginTop) {
                                if (mCurrentView != bdTs0FeedItem) {
                                    if (firstPage.limiteTiemIndex != -1) {
                                        mSuspensionHeight = bdTs0FeedItem.getHeight();
                                        ll_home_title_body.setY(-(mSuspensionHeight - ttCom1FeedItem.marginTop));
                                        changeLimiteTab(firstPosition, layoutManager, dy);
                                    } else {
                                        mSuspensionHeight = menuLayout.getHeight();
                                        ll_home_title_body.setY(-mSuspensionHeight);
                                        changeHomeTab(dy);
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs for every scroll that gets this far, after any header offset above has been
                // applied.
                changeTabBar(feedItemContentPOJO, layoutManager.findFirstVisibleItemPosition(), dy, itemView, layoutManager);
            }
        }
    }

    /**
     * Chooses the floating-bar view from firstPosition and the three section indexes, switching
     * only when the choice differs from mCurrentView. With only one section, positions after
     * topIndex up to that section's index keep the tab strip and later ones get that section's
     * item. With both, e.g. topIndex 0, limiteTiemIndex 5 and guessLikeIndex 12, positions 1-5
     * give the tab strip, 6-12 the bdTs0 item and 13 onward the ttCom1 item.
     */
    private void changeTabBar(FeedItemContentPOJO pojo, int firstPosition, int dy, View view, LinearLayoutManager layoutManager) {
        if (firstPage.limiteTiemIndex != -1 && firstPage.guessLikeIndex == -1) {
            if (menuLayout != mCurrentView && firstPosition > firstPage.topIndex && firstPosition < firstPage.limiteTiemIndex + 1) {
                changeHomeTab(dy);
            } else if (bdTs0FeedItem != mCurrentView && firstPosition >= firstPage.limiteTiemIndex + 1) {
                changeLimiteTab(firstPosition, layoutManager, dy);
            }
        } else if (firstPage.limiteTiemIndex == -1 && firstPage.guessLikeIndex != -1) {
            if (menuLayout != mCurrentView && firstPosition > firstPage.topIndex && firstPosition < firstPage.guessLikeIndex + 1) {
                changeHomeTab(dy);
            } else if (ttCom1FeedItem != mCurrentView && firstPosition >= firstPage.guessLikeIndex + 1) {
                changeGuessTab(firstPosition, layoutManager, dy, pojo);
            }
        } else if (menuLayout != mCurrentView && firstPosition > firstPage.topIndex && firstPosition < firstPage.limiteTiemIndex + 1) {
            changeHomeTab(dy);
        } else if (bdTs0FeedItem != mCurrentView && firstPosition >= firstPage.limiteTiemIndex + 1 && firstPosition < firstPage.guessLikeIndex + 1) {
            changeLimiteTab(firstPosition, layoutManager, dy);
        } else if (ttCom1FeedItem != mCurrentView && firstPosition >= firstPage.guessLikeIndex + 1) {
            changeGuessTab(firstPosition, layoutManager, dy, pojo);
        } else {
            // When no switch is needed, the header is reset only well inside a section, away from
            // its boundaries. For example, topIndex 0 and limiteTiemIndex 5 allow only position 2,
            // so offsets set near a boundary are kept.
            if ((firstPosition > firstPage.topIndex + 1 && firstPosition < firstPage.limiteTiemIndex - 2) || (firstPosition > firstPage.limiteTiemIndex + 1 && firstPosition < firstPage.guessLikeIndex - 2) || (firstPosition > firstPage.guessLikeIndex + 2)) {
                if (ll_home_title_body.getY() != 0.0f) {
                    ll_home_title_body.setY(0.0f);
                }
            }

        }
    }

    /**
     * Installs the tab strip in slot 1 and turns setDropTouchEvent off. The header is reset only
     * for a downward scroll (dy > 0), which keeps an upward offset that the caller has just set.
     */
    private void changeHomeTab(int dy) {
        if (dy > 0) {
            ll_home_title_body.setY(0.0f);
        }
        if (mViewPager != null) {
            mViewPager.setDropTouchEvent(false);
        }
        updateSuspensionBar(1, menuLayout);
        mCurrentView = menuLayout;
    }

    /**
     * 控制限时抢购栏悬浮
     */
    private void changeLimiteTab(int firstPosition, LinearLayoutManager layoutManager, int dy) {
        // With a positive marginTop, a downward scroll first slides the header along with the top
        // item while that item is still within marginTop of the edge, then stops. An upward scroll
        // onto the item right after guessLikeIndex also stops. Otherwise the bdTs0 item is bound
        // again from the feed entry at limiteTiemIndex when its body template is "bd_ts_0", then
        // placed in slot 2 and recorded as current.
        if (firstPage.limiteTiemIndex != -1) {
            if (bdTs0FeedItem.marginTop > 0) {
                View itemView1 = layoutManager.findViewByPosition(firstPosition);
                if (dy > 0) {
                    if (itemView1.getY() > -bdTs0FeedItem.marginTop) {
                        // The header follows the item up, e.g. a header at -10 and an item at -5
                        // move the header to -15, until the item passes -marginTop.
                        ll_home_title_body.setY(ll_home_title_body.getY() + itemView1.getY());
                        return;
                    }
                } else {
                    if (firstPosition == firstPage.guessLikeIndex + 1) {
                        return;
                    }
                }
            }
            if (dy > 0) {
                ll_home_title_body.setY(0.0f);
            }
            if (mViewPager != null) {
                mViewPager.setDropTouchEvent(true);
            }

            List<FeedItemContentPOJO> list = firstPage.mFeedManager.mDataManager.getFeedList();
            if (firstPage.mFeedManager.mDataManager != null && !DVDCollections.isEmpty(list) && list.size() > firstPage.limiteTiemIndex) {
                FeedItemContentPOJO itemContentPOJO = list.get(firstPage.limiteTiemIndex);
                if (TextUtils.equals(itemContentPOJO.getBodyTplId(), "bd_ts_0")) {
                    bdTs0FeedItem.bindData(itemContentPOJO);
                    bdTs0FeedItem.setChlidOnClickListener(firstPage);
                }
            }
            updateSuspensionBar(2, bdTs0FeedItem);
            mCurrentView = bdTs0FeedItem;
        }
    }

    private void changeGuessTab(int firstPosition, LinearLayoutManager layoutManager, int dy, FeedItemContentPOJO pojo) {
        // Follows the same pattern as changeLimiteTab for the guess section, but the marginTop
        // check applies in both scroll directions. The item is bound from the pojo passed in by
        // onScrolled rather than from the list at guessLikeIndex, and it goes into slot 3.
        if (firstPage.guessLikeIndex != -1) {
            if (ttCom1FeedItem.marginTop > 0) {
                View itemView1 = layoutManager.findViewByPosition(firstPosition);
                if (itemView1.getY() > -ttCom1FeedItem.marginTop) {
                    ll_home_title_body.setY(ll_home_title_body.getY() + itemView1.getY());
                    return;
                }
            }
            if (dy > 0) {
                ll_home_title_body.setY(0.0f);
            }
            if (mViewPager != null) {
                mViewPager.setDropTouchEvent(true);
            }
            if (ttCom1FeedItem != null) {
                ttCom1FeedItem.bindData(pojo);
                updateSuspensionBar(3, ttCom1FeedItem);
                mCurrentView = ttCom1FeedItem;
            }
        }
    }


    private void updateSuspensionBar(int jndex, View suspensionView) {
        // The one place where floating-bar content changes; callers pass jndex 1 for the tab
        // strip, 2 for the bdTs0 item and 3 for the ttCom1 item.
        homeTabMenuView.setViewMap(jndex, suspensionView);
    }

    public void onViewClick(View v) {
        // Dispatches by view id for the clicks that the binder wires to this method.
        switch (v.getId()) {
            case R.id.bnl_index_search:
                //首页搜素
                if (mMainActivity != null) {
                    Intent intent = new Intent(mMainActivity, SearchActivity.class);
                    mMainActivity.startActivity(intent);
                }
                break;
            case R.id.frag_first_shopcar:
                //点击首页购物车操作
                if (mMainActivity != null) {
                    String maxShopUrl = UserLocalData.getInstance().getCurrentShopUrl();
                    // The cart page is the current shop URL with "/cart.html" appended, passed
                    // under the "cururl" extra.
                    String shopcat = maxShopUrl + "/cart.html";
                    Intent intent = new Intent(mMainActivity, IndexDetailActivity.class);
                    intent.putExtra("cururl", shopcat);
                    mMainActivity.startActivity(intent);
                }
                break;
            case R.id.tv_material_status_error_reload:
                //销毁加载失败页面
                mFlError.setVisibility(View.GONE);
                mFlLoading.setVisibility(View.VISIBLE);
                requestMenu(null);
                break;
        }
    }

    private void requestMenu(String dataVersion) {
        // On code 0 the response is converted, used to rebuild the pages and saved as the new
        // cache. The error view then depends on what the pager holds, not on the code. With no
        // pages the error shows even after success, e.g. code 0 with an empty menu; with pages it
        // is hidden. Both callbacks hide the loading view.
        MenuSend menuSend = new MenuSend("/mg/sale/index/getMenu");

        String debugVersion = DVDTextUtils.replaceEmpty(dataVersion, String.valueOf(0));
        menuSend.setData_version(debugVersion);

        HttpApiManager.sendPostRequest(menuSend, MenuReceive.class, new HttpApiManager.HttpApiListener<MenuReceive>() {
            @Override
            public void onApiRequestSuccess(MenuReceive response) {
                if (response.getCode() == 0) {
                    MenuItemDataPogo menuItemPogos = MenuItemDataPogo.convertFrom(response);
                    if (null != menuItemPogos) {
                        initIndexPages(menuItemPogos);
                        MenuDataManager.saveMenuData(menuItemPogos);
                    }
                }
                //在没有缓存数据的情况下存在错误. 这里需要刷新到这里..
                if (mPagerAdapter == null || mPagerAdapter.getCount() == 0) {
                    if (response.getData() != null) {
                        onReceivedErrorMsg(response.getCode(), response.getData().getMsg());
                    } else {
                        onReceivedErrorMsg(response.getCode(), null);
                    }
                } else {
                    hideErrorView();
                }
                mFlLoading.setVisibility(View.GONE);
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                if (response.getData() != null) {
                    // The failure payload is cast to ApiResponseMsgData to read its message.
                    onReceivedErrorMsg(response.getCode(), ((ApiResponseMsgData) response.getData()).getMsg());
                } else {
                    onReceivedErrorMsg(response.getCode(), null);
                }
                mFlLoading.setVisibility(View.GONE);
            }
        });
    }

    private void onReceivedErrorMsg(int apiCode, String msg) {
        // With no pages yet, the full-screen error view is used: without a connection it shows
        // only the network title, otherwise the generic title with the message. When pages are
        // already shown, a long toast appears instead. A message gets its code appended, e.g.
        // "Busy" with code 5 becomes "Busy(5)", and an empty message falls back to the resource
        // string formatted with the code.
        if (mPagerAdapter == null || mPagerAdapter.getCount() == 0) {
            if (mFlError.getVisibility() != View.VISIBLE) {
                mFlError.setVisibility(View.VISIBLE);
            }
            Context applicationContext = DVDApplicationContext.getInstance().getApplicationContext();
            if (!NetworkUtils.isConnected(applicationContext)) {
                mTvErrorTitle.setText(R.string.no_network_error);
                mTvErrorMsg.setText(null);
                return;
            }
            String tempMsg = TextUtils.isEmpty(msg) ? ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code, apiCode) : msg + "(" + apiCode + ")";
            mTvErrorTitle.setText(R.string.default_error);
            mTvErrorMsg.setText(tempMsg);
        } else {
            String tempMsg = TextUtils.isEmpty(msg) ? ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code, apiCode) : msg + "(" + apiCode + ")";
            DVDToastUtil.toastLong(tempMsg);
        }
    }

    private void hideErrorView() {
        if (mFlError.getVisibility() != View.GONE) {
            mFlError.setVisibility(View.GONE);
        }
        mTvErrorMsg.setText(null);
        mTvErrorTitle.setText(null);
    }


    /**
     * Wraps the PageContainer list. Each page's view is bound and added in instantiateItem, serves
     * as its own key object, and is removed in destroyItem.
     */
    private class MyAdapter extends PagerAdapter {
        List<PageContainer> mPartList;

        public MyAdapter(List<PageContainer> partList) {
            mPartList = partList;
        }

        /**
         * Swapping the list does not refresh the pager on its own; initIndexPages calls
         * notifyDataSetChanged afterwards.
         */
        private void setPartList(List<PageContainer> partList) {
            mPartList = partList;
        }

        @Override
        public int getCount() {
            return mPartList == null ? 0 : mPartList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged,
            // so a new menu rebuilds all pages instead of keeping old views.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title comes from each page's menu item; tabClickIndex reads it for logging.
            return mPartList.get(position).getMenuItemPogo().getTitle();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageContainer page = mPartList.get(position);
            // onBindContainer runs on each instantiation, before getView, so a page recreated
            // after being destroyed is bound again.
            page.onBindContainer();
            View view = page.getView();
            container.addView(view);
            return view;
        }
    }

    /**
     * 背景透明的
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims the whole activity window: toShare passes 0.5 while the share popup shows, and its
        // dismiss listener passes 1. FLAG_DIM_BEHIND is added on each call.
        if (mMainActivity != null) {
            WindowManager.LayoutParams lp = mMainActivity.getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            mMainActivity.getWindow().setAttributes(lp);
            mMainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Cache file for the launcher icon, set up by prepareShare and used as the share image when
     * there is no shop head image.
     */
    private File appIcoFile;

    /**
     * just for os share
     */
    @Override
    public void popupWindowOnclick(int id) {
        // Every share option is counted once as a header share and again by its own counter.
        UmUtil.UsedCount(mMainActivity, R.string.um_homeHead__share_count);
        // shareImg is the shop head image from requestShopName; when it is empty,
        // shareWithOutCommand falls back to the cached launcher icon file.
        String shareQrFilePath = shareImg;
        switch (id) {
            case R.id.id_share_open: {
                UmUtil.UsedCount(mMainActivity, R.string.um_homeAction_invite_count);
                String shareTitle = getString(R.string.share_index_open_shop_title);
                // A known shop name is put in front of the title.
                if (shareShopName != null) {
                    shareTitle = shareShopName + shareTitle;
                }
                String shareText = getString(R.string.share_index_open_shop_text);
                String url = UrlUtil.installShopUrl("/348.html");
                shareWithOutCommand(shareTitle, shareText, shareQrFilePath, url, LogConstant.SHARE_SOURCE_OPEN_SHOP);
                break;
            }
            case R.id.id_share_link: {
                UmUtil.UsedCount(mMainActivity, R.string.um_homeAction_link_count);
                String shareTitle = DVDTextUtils.replaceEmpty(shareShopName, getString(R.string.app_name));
                String shareText = DVDTextUtils.replaceEmpty(shareShopDesc, getString(R.string.share_index_open_shop_text));
                String url = UserLocalData.getInstance().getCurrentShopUrl();
                shareWithOutCommand(shareTitle, shareText, shareQrFilePath, url, LogConstant.SHARE_SOURCE_SHOP_LINK);
                break;
            }
            case R.id.id_share_code: {
                UmUtil.UsedCount(mMainActivity, R.string.um_homeAction_zcode_count);
                // The shop-code option uses the third entry of the share info list and runs its
                // command tagged with the share source; a list with fewer than three entries does
                // nothing.
                if (mShareInfoData != null && mShareInfoData.getList() != null && mShareInfoData.getList().size() > 2) {
                    IndexShareInfo indexShareInfo = mShareInfoData.getList().get(2);
                    String cmd = indexShareInfo.getCmd();
                    DVDCommand command = DVDCommandFactory.createCommand(getActivity(), cmd);
                    if (command != null && command.isExecutable(true)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_share_source", LogConstant.SHARE_SOURCE_SHOP_CODE);
                        command.putExtras(bundle);
                        command.executeCommand();
                    }
                }
                break;
            }
        }

    }

    private void shareWithOutCommand(String shareTitle, String shareText, String shareQrFilePath, String url, String shareSource) {
        // Builds share data from either the shop image or the local icon file, attaches a
        // pre-share logger for the given source and opens the share panel.
        DVDShareData data;
        if (!TextUtils.isEmpty(shareQrFilePath)) {
            data = DVDShareDataFactory.createShareData(shareTitle, shareText, shareQrFilePath, url);
        } else {
            data = DVDShareDataFactory.createLocalImageShareData(shareTitle, shareText, appIcoFile == null ? null : appIcoFile.getAbsolutePath(), url);
        }
        DVDShareComponent component = new DVDShareComponent(getActivity(), data);
        PreShareLog preShareLog = new PreShareLog.Builder().setShareSource(shareSource).build();
        component.setPreShareListener(preShareLog);
        component.setOnShareListener(new DVDSimpleOnShareListener());
        component.showBroadShare();
    }


    private IndexShareInfoData mShareInfoData;
    private String shareImg;
    private String shareShopName;
    private String shopHeardUrl;
    private String shareShopDesc;
    private String shopName;

    private void requestShareInfo() {
        // The form with no view only stores the result in mShareInfoData.
        requestShareInfo(null);
    }

    private void prepareShare(final View pView) {
        // The tapped view stays disabled until the chain ends. The launcher icon is written once
        // to a cache file named by the md5 of "ic_launcher" in the fifth entry of cache_strs.
        // Decoding and saving run in an AsyncTask, and on failure the view is enabled again
        // without sharing.
        pView.setClickable(false);
        final Resources resources = ResourcesUtil.getResources();
        if (appIcoFile == null) {
            String cacheCategory = resources.getStringArray(R.array.cache_strs)[4];
            File cacheRoot = LocalSettingsUtil.getInstance().getCacheRoot(cacheCategory);
            String appIcoName = ImageUtils.md5("ic_launcher");
            appIcoFile = new File(cacheRoot, appIcoName);
        }

        if (!appIcoFile.exists()) {
            new AsyncTask<Integer, Integer, Boolean>() {

                @Override
                protected Boolean doInBackground(Integer... uris) {
                    // Returns false when the cache folder can't be created, and onPostExecute then
                    // makes the button clickable again.
                    File folder = appIcoFile.getParentFile();
                    if (!folder.exists() && !folder.mkdirs()) {
                        //创建目录失败
                        return false;
                    }

                    //读取launcher资源文件. 应该比较耗时操作建议放到异步.
                    Bitmap appIco = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);
                    String icoPath = ImageUtils.saveBitmap(appIcoFile, appIco);
                    // Success means saveBitmap returned a non-empty path.
                    return !DVDTextUtils.isEmptyOrNullString(icoPath);
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    if (success) {
                        prepareShareData(pView);
                    } else {
                        pView.setClickable(true);
                    }
                }
            }.execute();
        } else {
            prepareShareData(pView);
        }
    }

    private void prepareShareData(final View pView) {
        // Share info that was already fetched is used directly. Otherwise it is fetched together
        // with the view, so the popup opens when the response arrives.
        if (mShareInfoData == null) {
            requestShareInfo(pView);
        } else {
            toShare(pView, mShareInfoData);
            pView.setClickable(true);
        }
    }

    private void requestShareInfo(final View pTouchView) {
        // Share info is kept only for code 0, and the popup opens only when its list is non-null
        // and a view was passed. Both callbacks end in onRequestFinish, which enables a view that
        // is still disabled.
        HttpApiManager.sendPostRequest(new ApiRequest("/index/share"), IndexShareInfoReceive.class, new HttpApiManager.HttpApiListener<IndexShareInfoReceive>() {
            @Override
            public void onApiRequestSuccess(IndexShareInfoReceive response) {
                if (response.getCode() == 0) {
                    mShareInfoData = response.getData();
                    if (mShareInfoData != null && mShareInfoData.getList() != null) {
                        mShareInfoData = response.getData();
                        if (pTouchView != null) {
                            toShare(pTouchView, mShareInfoData);
                            pTouchView.setClickable(true);
                        }
                    }
                }
                onRequestFinish();
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                onRequestFinish();
            }

            private void onRequestFinish() {
                if (pTouchView != null && !pTouchView.isClickable()) {
                    pTouchView.setClickable(true);
                }
            }
        });
    }


    private FirstPageShareView firstPageShareView;

    private void toShare(View v, IndexShareInfoData mShareInfoData) {
        // The popup is created once from the first share list and reused afterwards, so share info
        // fetched later does not rebuild it.
        if (firstPageShareView == null && mMainActivity != null) {
            firstPageShareView = new FirstPageShareView(mMainActivity, mShareInfoData.getList());
            firstPageShareView.setIPopupWindowClick(this);
            firstPageShareView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
        if (firstPageShareView != null) {
            backgroundAlpha(0.5f);
            firstPageShareView.showPopupWindow(v);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver and the menu binding are released here rather than in onDestroyView, since
        // the receiver is registered only once per instance.
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(alarmBroadCastReceiver);
        SingleIndexMenu.getInstance().unBindIndexMenu();
    }

    @Override
    public void tabClickIndex(int index) {
        // index has to be a valid page position, because getPageTitle reads the list directly.
        if (mPagerAdapter != null) {
            PagerAdapter pagerAdapter = mPagerAdapter;
            String menuTitle = pagerAdapter.getPageTitle(index).toString();
            LogUtil.logIndexSecondaryMenuClick(menuTitle);
        }
    }

    private void refreshTitleLayout() {
        // A visitor status below 1 hides the owner image and the share button; otherwise both show
        // and tapping share starts prepareShare. Nothing happens while the views are unbound.
        int currentVisitorStatus = UserLocalData.getInstance().getCurrentVisitorStatus();
        if (imageViewShare != null) {
            if (currentVisitorStatus < 1) {
                //隐藏view
                mOwnerImageView.setVisibility(View.GONE);
                imageViewShare.setVisibility(View.GONE);
            } else {
                //显示view
                mOwnerImageView.setVisibility(View.VISIBLE);
                imageViewShare.setVisibility(View.VISIBLE);
                imageViewShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        prepareShare(view);
                    }
                });
            }
        }
    }

    private void requestCount() {
        // Failures are ignored, so the badge keeps its last state.
        HttpApiManager.sendPostRequest(new ApiRequest("/index/shopcount"), ShopCartCountReceive.class, new HttpApiManager.HttpApiListener<ShopCartCountReceive>() {
            @Override
            public void onApiRequestSuccess(ShopCartCountReceive response) {
                if (response.getCode() == 0) {
                    if (response.getData() != null) {
                        refreshShopCarCount(response.getData().getCount());
                    }
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
            }
        });
    }

    private void refreshShopCarCount(int count) {
        // A count of 0 or less hides the badge, 1-9 shows the digit on circle_shape, and 10-99
        // shows the number on circle_bead_shape. Anything higher shows "99+" on circle_bead_shape,
        // e.g. 150.
        if (textViewShopCount != null) {
            if (count <= 0) {
                textViewShopCount.setVisibility(View.GONE);
            } else if (count > 0 && count < 10) {
                textViewShopCount.setVisibility(View.VISIBLE);
                textViewShopCount.setBackgroundResource(R.drawable.circle_shape);
                textViewShopCount.setText(String.valueOf(count));
            } else if (count >= 10 && count <= 99) {
                textViewShopCount.setVisibility(View.VISIBLE);
                textViewShopCount.setBackgroundResource(R.drawable.circle_bead_shape);
                textViewShopCount.setText(String.valueOf(count));
            } else {
                textViewShopCount.setVisibility(View.VISIBLE);
                textViewShopCount.setBackgroundResource(R.drawable.circle_bead_shape);
                textViewShopCount.setText("99+");
            }
        }
    }

    private void requestShopName() {
        // Guests keep the default label. Otherwise, on code 0, status 1 or 3 selects the user
        // label and any other status the guest label, and a non-empty shop name replaces it. The
        // head image, notice and sharing name are stored, the name is saved to UserLocalData and
        // the header is refreshed. Failures change nothing.
        if (UserLocalData.getInstance().getCurrentVisitorStatus() <= 0) {
            refreshData(shopName);
        } else {
            HttpApiManager.sendPostRequest(new ApiRequest("/shop/detail"), ShopDetailReceive.class, new HttpApiManager.HttpApiListener<ShopDetailReceive>() {
                @Override
                public void onApiRequestSuccess(ShopDetailReceive response) {
                    if (response.getCode() == 0) {
                        ShopDetailData shopDetailData = response.getData();
                        int currentVisitorStatus = UserLocalData.getInstance().getCurrentVisitorStatus();
                        if (currentVisitorStatus == 1 || currentVisitorStatus == 3) {
                            shopName = ResourcesUtil.getString(R.string.index_shop_name_user);
                        } else {
                            shopName = ResourcesUtil.getString(R.string.index_shop_name_guest);
                        }
                        // shareShopName keeps the raw name, even when empty, while shopName falls
                        // back to the label.
                        shareShopName = shopDetailData.getShopName();
                        shopName = DVDTextUtils.replaceEmpty(shopDetailData.getShopName(), shopName);
                        shareImg = shopDetailData.getHeadImage();
                        shopHeardUrl = shopDetailData.getHeadImage();
                        shareShopDesc = shopDetailData.getNotice();
                        UserLocalData.getInstance().setCurrentShopName(shopName);
                        refreshData(shopName);
                    }
                }

                @Override
                public void onApiRequestFailed(ApiResponse response) {
                }
            });
        }
    }

    private void refreshData(String shopName) {
        // An empty name leaves the text view unchanged; with no head image URL the launcher icon
        // is shown instead.
        if (!TextUtils.isEmpty(shopName)) {
            if (mShopNameTextView != null) {
                mShopNameTextView.setText(shopName);
            }
        }
        if (!TextUtils.isEmpty(shopHeardUrl)) {
            ImageLoader.getInstance().displayImage(shopHeardUrl, mIvHeard, ImageloaderConfigConstants.getIndexHeadImageOptions());
        } else {
            setDefaultHeadImage();
        }
    }

    private void setDefaultHeadImage() {
        Bitmap bitmap = ResourcesUtil.getResourceBitmap(R.drawable.ic_launcher);
        // The corner radius is half the bitmap width, so a square icon draws as a circle, e.g. 96
        // px wide gives radius 48.
        RoundCornerDrawable roundCornerDrawable = new RoundCornerDrawable(bitmap, (int) (bitmap.getWidth() / 2f), 0, RoundCornerDrawable.Type.fitXY);
        mIvHeard.setImageDrawable(roundCornerDrawable);
    }

    private class IndexNetStatusCom extends DVDNetStatusCom {
        /**
         * Adds only debug logging on top of the base network-status handling.
         */
        public IndexNetStatusCom(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onNetStatusChanged(int oldStatus, int mNetStatus) {
            super.onNetStatusChanged(oldStatus, mNetStatus);

            if (DVDDebugToggle.DEBUGD) {
                Log.d(TAG, "onNetStatusChanged: oldStatus=" + oldStatus + " mNetStatus=" + mNetStatus);
            }

        }
    }

    @Override
    public void onBecomeVisibility() {
        super.onBecomeVisibility();
        requestCount();
        refreshTitleLayout();
        requestShopName();

        UserLocalData userLocalData = UserLocalData.getInstance();
        String shopUrl = userLocalData.getCurrentShopUrl();
        String sessionKey = userLocalData.getCurrentSessionKey();
        boolean isChanged = !TextUtils.equals(shopUrl, mShopUrl)
                || !TextUtils.equals(sessionKey, mSessionKey);
        if (isChanged) {
            mShopUrl = shopUrl;
            mSessionKey = sessionKey;
            WebViewHelper.synCookies(true);
        }
    }

    @Override
    public void checkSuspendBar() {
        if (ll_home_title_body != null) {
            if (ll_home_title_body.getY() != 0.0f) {
                ll_home_title_body.setY(0.0f);
            }
        }
    }

    @Override
    public boolean isOpen() {
        return isOpen;
    }

    private AlarmBroadCastReceiver alarmBroadCastReceiver;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The net status component is destroyed with the view and created again in onCreateView;
        // unbinding nulls the bound fields, while mFragmentView is kept for reuse.
        super.onDestroyView();
        if (mIndexNetStatusCom != null) {
            mIndexNetStatusCom.onDestroy();
            mIndexNetStatusCom = null;
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void homeIncidentInterface() {
        if (firstPage != null) {
            if (firstPage.limiteTiemIndex != -1) {
                firstPage.mFeedManager.scrollByTopPosition(firstPage.limiteTiemIndex);
            }
        }
    }

    //当前悬浮
    private int mSuspensionHeight;
    /**
     * These are set by ButterKnife.bind in onCreateView and cleared by ButterKnife.unbind in
     * onDestroyView. They are package-private so the binder in this package can assign them.
     */
    DVDViewPager mViewPager;
    TextView mTvErrorTitle;
    View mFlError;
    View mFlLoading;
    ImageView mIvHeard;
    ImageView mOwnerImageView;
    ImageView imageViewShare;
    TextView mTvErrorMsg;
    TextView textViewShopCount;
    AppBarLayout abl_index_main;
    //页面切换的适配器
    private MyAdapter mPagerAdapter;
    /**
     * The "more" button container inside menuLayout, shown only for a "-1" more entry.
     */
    private LinearLayout fl_more;
    /**
     * The last shop URL and session key seen, compared in onBecomeVisibility to decide whether
     * cookies are synced again.
     */
    private String mShopUrl;
    private String mSessionKey;
    TextView mShopNameTextView;
}
