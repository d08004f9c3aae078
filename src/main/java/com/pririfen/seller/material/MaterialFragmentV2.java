/*
 * Shows a tabbed feed of material items, with one ListView per menu entry inside a ViewPager,
 * pull-to-refresh, paged loading as the user scrolls, a local cache fallback, and a web page that
 * replaces the list whenever the server returns a URL. onActivityCreated wires the views and
 * handlers, shows cached data for menu "0", then calls pullData. On success, pullData either loads
 * the URL into the WebView or passes the response to bindData, which rebuilds the pages from the
 * menu list and fills or extends the feed of the page that matches the menu id. contentViewList
 * and meunList are kept parallel by index, currentPostion and currentMenuItemPage track the
 * selected tab, and postLock and isScrollToBottom gate paging so that only one load-more request
 * runs at a time.
 */
package com.pririfen.seller.material;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.ptr.PtrHeaderConfigurator;
import com.pririfen.seller.R;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.home.FeedItemContent;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.material.model.MaterialMenu;
import com.pririfen.seller.material.model.MaterialMenuData;
import com.pririfen.seller.material.model.MaterialSend;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.view.DVDViewPager;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.seller.widget.tablayout.SlidingTabLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材Fragment
 */
public class MaterialFragmentV2 extends CubeFragment implements SlidingTabLayout.TabClickIndexInterface {

    /**
     * Sent as a string in every request and parsed to an int for the load-more threshold, the
     * "page is full" test and the list capacity, so changing it changes all of these.
     */
    private static final String PAGE_SIZE = "10";

    private static final String LOG_TAG = "MaterialFragment";

    private static final int RESULT_CODE_MENU_INVALID = 60002;

    /**
     * Refresh container around the pager of list pages; its handler reloads the current menu's
     * first page.
     */
    private PtrFrameLayout ptrFrameLayout;

    /**
     * Error panel shown instead of the content when nothing can be loaded; hideErrorView and
     * onReceivedErrorMsg set its title and message.
     */
    private View statusNetworkError;
    private TextView mTvErrorTitle;
    private TextView mTvErrorMsg;
    private LinearLayout materialContent;
    private DVDViewPager contentContainer;

    private SlidingTabLayout stl_index;

    /**
     * Holds one ListView per menu entry, at the same index as meunList; the pager adapter reads
     * this list directly, so both lists must change together and be followed by
     * notifyDataSetChanged.
     */
    private List<ListView> contentViewList = new ArrayList<>();
    private PagerAdapter pagerAdapter;

    /**
     * Values for the needMenu request field; the first request and the reload button send
     * NEED_MENU, while refresh of a known menu and paging send NO_NEED_MENU.
     */
    private static final String NO_NEED_MENU = "0";  //不需要菜单列表
    private static final String NEED_MENU = "1";  //需要菜单列表

    /**
     * 当前访问页的菜单Id
     */
    private String currentMenuItemPage = "0";

    /**
     * 当前展示素材页
     */
    private int currentPostion = 0;
    /**
     * 菜单结构数据
     */
    private List<MaterialMenu> meunList = new ArrayList<>();

    /**
     * 是否滑动到底部
     */
    private boolean isScrollToBottom = false;


    /**
     * Second refresh container, around the WebView; it is visible only while a response carries a
     * web URL.
     */
    private PtrFrameLayout ptrWebViewFrameLayout;

    /**
     * PullToRefresh标志，方向(向下)
     */
    private boolean directionDown;
    /**
     * 请求后台锁 避免加载更多重复请求
     */
    private boolean postLock = false;

    /**
     * All views are looked up through getActivity(), so this must run once the activity's
     * hierarchy holds this fragment's layout; the pager, both refresh handlers and the error panel
     * are set up before any data is bound or requested.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentContainer = (DVDViewPager) getActivity().findViewById(R.id.dvp_material_content_container);
        stl_index = (SlidingTabLayout) getActivity().findViewById(R.id.stl_index_material);
        stl_index.setTabClickIndexInterface(this);
        // Serves the ListViews already built by createContentPage instead of creating pages
        // itself.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return contentViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key object is the view that instantiateItem added.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and re-add every page on
                // notifyDataSetChanged, which bindData needs after it replaces contentViewList.
                return POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab titles come from meunList at the same index as the page, so the two lists
                // must have equal size.
                return meunList.get(position).getTitle();
            }


            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // The same ListView instance is handed out again each time; destroyItem removed it
                // from the container, so adding it here does not give it two parents.
                View view = contentViewList.get(position);

                container.addView(view);
                return view;
            }
        };

        contentContainer.setAdapter(pagerAdapter);
        contentContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

                // The selected index and its menu id drive later refreshes and load-more requests,
                // which always target the current tab.
                currentPostion = position;
                currentMenuItemPage = meunList.get(position).getMenuId();
                // togglePage fetches the first page only when the newly shown list is still empty.
                togglePage(currentMenuItemPage + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        contentContainer.setOffscreenPageLimit(0);
        contentContainer.setCurrentItem(0, true);

        ptrFrameLayout = (PtrFrameLayout) getActivity().findViewById(R.id.ptr_material_refresh_container);
        materialContent = (LinearLayout) getActivity().findViewById(R.id.ll_material_content);
        statusNetworkError = getActivity().findViewById(R.id.ll_material_status_error);
        mTvErrorTitle = (TextView) statusNetworkError.findViewById(R.id.tv_material_status_error_title);
        mTvErrorMsg = (TextView) statusNetworkError.findViewById(R.id.tv_material_status_error_msg);

        // Starts in list mode with the error panel hidden and reset; initLocalData below may
        // switch to the error panel.
        materialContent.setVisibility(View.VISIBLE);
        hideErrorView();
        statusNetworkError.findViewById(R.id.tv_material_status_error_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload asks for the current menu's first page and the menu list, so the tabs can
                // be rebuilt too.
                pullData(currentMenuItemPage + "", NEED_MENU, "0", PAGE_SIZE);
            }
        });

        //PTR 自定义
        PtrHeaderConfigurator ptr_header = new PtrHeaderConfigurator(getActivity());
        ptr_header.configure(ptrFrameLayout);
        // Kept in a final local so checkCanDoRefresh can read this indicator's drag offsets.
        final PtrIndicator ptrIndicator = new PtrIndicator();
        ptrFrameLayout.setPtrIndicator(ptrIndicator);

        ptr_header.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The frame's content view is cast to the pager, so the refresh layout must wrap
                // the DVDViewPager directly.
                DVDViewPager dvdViewPager = (DVDViewPager) content;

                // With no pages yet there is nothing to scroll, so any pull starts a refresh.
                if (contentViewList.isEmpty())
                {
                    return true;
                }


                // Example: a drag with y=8 and x=-3 passes the offset test because 8 > 3, and the
                // default check is then applied to the current page's ListView, so refresh starts
                // only when that list is at its top; a sideways drag with y=2 and x=-15 fails.
                float currentYOffset = ptrIndicator.getOffsetY();
                float currentXOffset = ptrIndicator.getOffsetX();
                //左右滑的时候，x偏移量会大于y的偏移量，下拉刷新时，y偏移量会大于x的偏移量
                //分析中加入x与y的偏移量不能用y减x，如果y是0而x是-10（下拉刷新时x会是小数，如-4.534），会导致其大
                return currentYOffset > Math.abs(currentXOffset) && super.checkCanDoRefresh(frame, contentViewList.get(dvdViewPager.getCurrentItem()), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Tells bindData that the next page-0 result replaces the current list instead of
                // being appended to it.
                directionDown = true;
                if (NetworkUtils.isConnected(getActivity())) {
                    // With a known menu only the current tab's feed is reloaded; without one, menu
                    // "0" is requested along with the menu list so that pages can be built.
                    if (!DVDCollections.isEmpty(meunList)) {
                        pullData(currentMenuItemPage + "", NO_NEED_MENU, "0", PAGE_SIZE);
                    } else {//获取不到menuId
                        pullData("0", NEED_MENU, "0", PAGE_SIZE);
                    }
                    if (!contentViewList.isEmpty()) {
                        // Scrolls the current list back to its first row while the refresh runs.
                        ListView listView = contentViewList.get(contentContainer.getCurrentItem());
                        listView.setSelection(0);
                    }
                } else {
                    DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_load_more_no_net));
                    // Offline: the spinner is stopped at once and the cached data for the current
                    // menu is shown instead.
                    ptrFrameLayout.refreshComplete();
                    initLocalData(currentMenuItemPage + "");
                }
            }

        });


        ptrWebViewFrameLayout = (PtrFrameLayout) getActivity().findViewById(R.id.ptr_webview_material_refresh_container);
        // Hidden until a response carries a web URL.
        ptrWebViewFrameLayout.setVisibility(View.GONE);
        PtrHeaderConfigurator ptr_header2 = new PtrHeaderConfigurator(getActivity());
        ptr_header2.configure(ptrWebViewFrameLayout);
        final PtrIndicator ptrIndicator2 = new PtrIndicator();
        ptrWebViewFrameLayout.setPtrIndicator(ptrIndicator2);
        ptrWebViewFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (NetworkUtils.isConnected(getActivity())) {
                    // Web refresh always asks for menu "0" with the menu list, so a reply without
                    // a URL takes the page back to list mode.
                    pullData("0", NEED_MENU, "0", PAGE_SIZE);
                } else {
                    DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_load_more_no_net));
                    ptrWebViewFrameLayout.refreshComplete();
                }
            }
        });

        //使用本地数据
        initLocalData("0");
        // Cached data is bound first so something shows at once; the network result then goes
        // through bindData and overrides it.
        pullData("0", NEED_MENU, "0", PAGE_SIZE);
    }

    /**
     * Besides hiding the panel, resets its texts to the no-network defaults, so showing it later
     * without onReceivedErrorMsg displays the network message.
     */
    private void hideErrorView() {
        statusNetworkError.setVisibility(View.GONE);
        mTvErrorTitle.setText(R.string.no_network_error);
        mTvErrorMsg.setText(null);
    }

    /**
     * When the error panel is visible the error is written into it: the no-network title if
     * offline, otherwise the default title plus a message; when the panel is hidden the message is
     * shown as a long toast instead.
     */
    private void onReceivedErrorMsg(int errorCode, String errorMsg) {
        if (statusNetworkError != null && statusNetworkError.getVisibility() == View.VISIBLE) {
            if (!NetworkUtils.isConnected(DVDApplicationContext.getInstance().getApplicationContext())) {
                mTvErrorTitle.setText(R.string.no_network_error);
                mTvErrorMsg.setText(null);
            } else {
                // Message format: errorMsg "Timeout" with code 500 gives "Timeout(500)"; an empty
                // or null message falls back to the resource string formatted with the code.
                String msg = TextUtils.isEmpty(errorMsg) ? ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code, errorCode) : errorMsg + "(" + errorCode + ")";
                mTvErrorTitle.setText(R.string.default_error);
                mTvErrorMsg.setText(msg);
            }
        } else {//api异常toast
            String msg = TextUtils.isEmpty(errorMsg) ? ResourcesUtil.getStringFromArgs(R.string.api_error_message_with_code, errorCode) : errorMsg + "(" + errorCode + ")";
            DVDToastUtil.toastLong(msg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; child views are found later through the activity in
        // onActivityCreated.
        return View.inflate(getActivity(), R.layout.material_container, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds a cached response for the menu as page "0"; with no cache and no network the error
     * panel replaces the content, and with no cache but a network the views stay as they are until
     * the request returns.
     */
    private void initLocalData(String menuId) {
        IndexFeedItemBean indexFeedItemBean = MaterialCache.getInstance().getData(menuId);

        if (null != indexFeedItemBean) {
            bindData(indexFeedItemBean, menuId, "0");
        } else {
            if (NetworkUtils.isConnected(getActivity())) {
            } else {
                statusNetworkError.setVisibility(View.VISIBLE);
                materialContent.setVisibility(View.GONE);
            }
        }
    }

    // WebView
    private void produceWebView(WebView wv_refresh_container_loading_mask2) {
        // Wraps the given WebView in a WebViewHelper and adds a client whose two error callbacks
        // have empty bodies and whose onPageFinished only calls the default.
        WebViewHelper helper = new WebViewHelper(wv_refresh_container_loading_mask2, getActivity(), null);
        helper.replenishWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * 拉取数据，首次请求 menuId 为 0，needMenu 为 1，pageIndex 为 0
     */
    private void pullData(final String menuId, final String needMenu, final String pageIndex, String pageSize) {

        //判断网络
        if (!NetworkUtils.isConnected(getActivity())) {
            // Offline with no cache: stop with the error panel and release postLock so a later
            // scroll can try again; offline with a cache entry still goes on to send the request.
            if (MaterialCache.getInstance().getData(menuId) == null) {
                DVDToastUtil.toastShort("网络出问题了~请检查网络连接");
                statusNetworkError.setVisibility(View.VISIBLE);
                postLock = false;
                return;
            }

        }

        // Any earlier error panel is hidden before the request is sent.
        statusNetworkError.setVisibility(View.GONE);

        //发送请求
        MaterialSend materialSend = new MaterialSend("/mg/content/page/list");
        materialSend.setMenuId(menuId);
        materialSend.setNeedMenu(needMenu);
        materialSend.setPageIndex(pageIndex);
        materialSend.setPageSize(pageSize);

        // The data version is read from the cache of currentMenuItemPage and sent only for page
        // "0"; later pages and uncached menus send "0".
        IndexFeedItemBean m = MaterialCache.getInstance().getData(currentMenuItemPage);
        if (null != m && pageIndex.equals("0")) {
            materialSend.setData_version(m.getData_version());
        } else {
            materialSend.setData_version("0");
        }

        if (DVDDebugToggle.DEBUGD) {
            if (null != m) {
                Log.d(LOG_TAG, "pageIndex is " + pageIndex + " data version " + m.getData_version());
            }
        }

        // The response is parsed as IndexFeedItemBean; menuId and pageIndex are captured so the
        // callbacks bind and cache the result under the menu that was requested.
        HttpApiManager.sendPostRequest(materialSend, IndexFeedItemBean.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                //解除锁
                postLock = false;

                if (DVDDebugToggle.DEBUGD) {
                    Log.d(LOG_TAG, "result json is " + response.getJson());
                }
                IndexFeedItemBean item = (IndexFeedItemBean) response;
                // Code 0 marks success; any other code goes to onReceivedErrorMsg with the
                // server's message if there is one.
                if (item.getCode() == 0) {

                    // A success without data falls back to the cache only when the current page
                    // shows no rows, then ends both spinners and returns early.
                    if (item.getData() == null) {//没有数据
                        MaterialFeedItemAdapter materialFeedItemAdapter = getCurrentPageDataSet();
                        if ((null == materialFeedItemAdapter) || (null == materialFeedItemAdapter.getFeedItemContentList() || materialFeedItemAdapter.getFeedItemContentList().size() <= 0)) {
                            initLocalData(menuId);
                        }

                        ptrFrameLayout.refreshComplete();
                        ptrWebViewFrameLayout.refreshComplete();
                        return;
                    }

                    //获取h5 url
                    String h5Url = item.getData().getWebUrl();
                    WebView wv_refresh_container_loading_mask2 = (WebView) getActivity().findViewById(R.id.wv_material_rollback);
                    // A non-empty URL switches the screen to web mode and skips bindData
                    // completely.
                    if (null != h5Url && !"".equals(h5Url)) {

                        ptrWebViewFrameLayout.setVisibility(View.VISIBLE);
                        produceWebView(wv_refresh_container_loading_mask2);

                        String loadUrl = h5Url;
                        // Relative URLs are joined to the current shop URL, for example "a/b"
                        // becomes shop URL + "/a/b"; the referer is built from the URL as
                        // received.
                        if (!h5Url.startsWith("http")) {
                            loadUrl = UserLocalData.getInstance().getCurrentShopUrl() + "/" + h5Url;
                        }

                        //加载H5
                        wv_refresh_container_loading_mask2.loadUrl(loadUrl, WebViewHelper.getReferer(h5Url));

                        // In web mode the list is hidden and the whole material cache is cleared,
                        // so initLocalData finds nothing to show for any menu.
                        materialContent.setVisibility(View.GONE);
                        hideErrorView();
                        MaterialCache.getInstance().clear();
                        ptrWebViewFrameLayout.refreshComplete();

                        return;
                    }

                    // List mode: the WebView container is hidden before the response is bound.
                    ptrWebViewFrameLayout.setVisibility(View.GONE);
                    hideErrorView();
                    materialContent.setVisibility(View.VISIBLE);

                    bindData(item, menuId, pageIndex);
                } else {
                    // The message is read only when data is present, via a cast to
                    // ApiResponseMsgData.
                    onReceivedErrorMsg(response.getCode(), response.getData() == null ? null : ((ApiResponseMsgData) response.getData()).getMsg());
                }

                // isScrollToBottom is cleared 300 ms later rather than at once, so scroll events
                // fired while the new rows lay out do not start another load-more right away.
                contentContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScrollToBottom = false;
                    }
                }, 300);

                ptrFrameLayout.refreshComplete();
                ptrWebViewFrameLayout.refreshComplete();
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                // Both paging gates are released on failure so the next scroll can retry.
                postLock = false;
                isScrollToBottom = false;
                //判断网络
                if (!NetworkUtils.isConnected(getActivity())) {
                    if (MaterialCache.getInstance().getData(menuId) == null) {
                        statusNetworkError.setVisibility(View.VISIBLE);
                        materialContent.setVisibility(View.GONE);
                    }
                }
                ptrFrameLayout.refreshComplete();
                ptrWebViewFrameLayout.refreshComplete();

                onReceivedErrorMsg(response.getCode(), response.getData() == null ? null : ((ApiResponseMsgData) response.getData()).getMsg());
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param item
     * @param menuId
     * @param pageIndex
     */
    private void bindData(IndexFeedItemBean item, String menuId, String pageIndex) {
        //创建页
        MaterialMenuData menuData = item.getData().getMenuData();
        // When the response carries menu data, its md5 version and data_version are compared with
        // the cached response for menuId; any difference clears the entire cache, not just this
        // menu.
        if (null != menuData) {
            IndexFeedItemBean cacheIndexFeedItemBean = MaterialCache.getInstance().getData(menuId);

            String md5DataVersionWs = menuData.getMd5DataVersion();

            if (null != cacheIndexFeedItemBean) {
                String md5DataversionAcha = "";
                MaterialMenuData menuDataAcha = cacheIndexFeedItemBean.getData().getMenuData();

                if (null != menuDataAcha) {
                    md5DataversionAcha = menuDataAcha.getMd5DataVersion();
                }
                if (!md5DataVersionWs.equals(md5DataversionAcha) || !item.getData_version().equals(cacheIndexFeedItemBean.getData_version())) {
                    MaterialCache.getInstance().clear();
                }

            }

            // A non-empty menu list rebuilds every page: old ListViews and their feeds are
            // dropped, one empty page is created per menu, the tabs are rebound, and the adapter
            // is told to re-add all pages.
            List<MaterialMenu> menuList = item.getData().getMenuData().getMenuList();
            if (null != menuList && !menuList.isEmpty()) {
                contentViewList.clear();
                meunList.clear();
                contentContainer.removeAllViews();
                for (MaterialMenu menu : menuList) {
                    ListView createView = createContentPage();
                    contentViewList.add(createView);
                }

                meunList.addAll(menuList);

                stl_index.setViewPager(contentContainer);
                pagerAdapter.notifyDataSetChanged();
            }
        }

        //绑定数据
        List<FeedItemContent> feedList = item.getData().getFeedList();
        // An empty or missing feed skips binding and shows the "no more data" toast.
        if (null != feedList && !feedList.isEmpty()) {
            //创建页
            if (contentViewList.isEmpty()) {//本地没数据
                // No pages exist yet, for example when the response had no menu list: pages are
                // built from the menu entries kept in the cache, and if there are none the feed is
                // dropped.
                List<MaterialCache.MenuData> cacheMenuData = MaterialCache.getInstance().getMenuData();
                if (null != cacheMenuData && !cacheMenuData.isEmpty()) {

                    for (MaterialCache.MenuData menuData1 : cacheMenuData) {
                        ListView createView = createContentPage();
                        contentViewList.add(createView);
                        MaterialMenu materialMenu = new MaterialMenu();
                        materialMenu.setMenuId(menuData1.getMenuId());
                        materialMenu.setTitle(menuData1.getTitle());
                        meunList.add(materialMenu);
                    }

                    stl_index.setViewPager(contentContainer);
                    pagerAdapter.notifyDataSetChanged();

                } else {
                    return;
                }
            }

            // An unknown menu id falls back to the current tab, so the feed is then bound to
            // whatever page is showing.
            int position = findMenuPosition(menuId);
            MaterialFeedItemAdapter materialFeedItemAdapter = getPageDataSet(position);
            // A null adapter occurs only for an out-of-range position; a fresh adapter with an
            // empty list stands in so the steps below have a list to fill.
            if (null == materialFeedItemAdapter) {//本地没数据
                if (DVDDebugToggle.DEBUGD) {
                    Log.d(LOG_TAG, "materialFeedItemAdapter is null!");
                }
                materialFeedItemAdapter = new MaterialFeedItemAdapter(getActivity());
                materialFeedItemAdapter.setFeedItemContentList(new ArrayList<FeedItemContent>());
            }

            final List<FeedItemContent> feedItemContentList = materialFeedItemAdapter.getFeedItemContentList();
            // The first fill of a page records the page index on its menu and caches the raw JSON
            // under menuId, so initLocalData can restore this page later.
            if (feedItemContentList.isEmpty()) {
                if (DVDDebugToggle.DEBUGD) {
                    Log.d(LOG_TAG, "first page index " + pageIndex);
                }
                // The page index is stored on the menu matching menuId.
                meunList.get(position).setPage(pageIndex);
                feedItemContentList.addAll(feedList);
                MaterialCache.getInstance().saveData(menuId, item.getJson());
                materialFeedItemAdapter.notifyDataSetChanged();
                contentContainer.getAdapter().notifyDataSetChanged();
            } else {//下拉刷新 和 直接追加数据
                // A page-0 result after a pull-down replaces the rows and clears directionDown;
                // any other result is appended.
                if (directionDown && "0".equals(pageIndex)) {
                    if (DVDDebugToggle.DEBUGD) {
                        if (DVDDebugToggle.DEBUGD) {
                            Log.d(LOG_TAG, "SECOND page index " + pageIndex);
                        }
                    }
                    feedItemContentList.clear();
                    feedItemContentList.addAll(feedList);
                    materialFeedItemAdapter.notifyDataSetChanged();
                    contentContainer.getAdapter().notifyDataSetChanged();
                    meunList.get(position).setPage(pageIndex);
                    directionDown = false;
                    materialFeedItemAdapter.notifyDataSetChanged();
                    contentContainer.getAdapter().notifyDataSetChanged();
                    MaterialCache.getInstance().saveData(menuId, item.getJson());

                } else {//直接追加
                    // Example: page "2" with 10 rows after 20 existing rows leaves 30 rows, and
                    // the menu's page becomes "2".
                    feedItemContentList.addAll(feedItemContentList.size(), feedList);
                    materialFeedItemAdapter.notifyDataSetChanged();
                    contentContainer.getAdapter().notifyDataSetChanged();

                    // Once the menu has been paged past "0", the first visible row is selected
                    // again so the list keeps its place after the adapter refresh.
                    if (!"0".equals(meunList.get(position).getPage())) {
                        if (!contentViewList.isEmpty()) {
                            ListView listView = contentViewList.get(position);
                            if (listView != null) {
                                listView.setSelection(listView.getFirstVisiblePosition());
                            }
                        }
                    }

                    // The stored page is what the next load-more increments to build its request.
                    meunList.get(position).setPage(pageIndex);
                }
            }

        } else {//没数据 列表到底toast提示
            // Reached for every response with an empty feed, including a first page.
            DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.material_no_more_data_tip));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 创建新页
     *
     * @return 素材列表页
     */
    private ListView createContentPage() {

        // Each page gets its own adapter and row list, sized to one page; the scroll listener
        // below starts load-more requests for this page.
        final ListView page = new ListView(getActivity());
        MaterialFeedItemAdapter materialFeedItemAdapter = new MaterialFeedItemAdapter(getActivity());
        List<FeedItemContent> feedItemContentList = new ArrayList<>(Integer.parseInt(PAGE_SIZE));
        materialFeedItemAdapter.setFeedItemContentList(feedItemContentList);
        page.setAdapter(materialFeedItemAdapter);
        page.setDivider(null);
        page.setBackgroundColor(Color.parseColor("#FFFFFF"));
        page.setVerticalScrollBarEnabled(true);
        page.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getGlobalVisibleRect returns false when the list is not on screen, so offscreen
                // pages kept by the pager never start a request.
                Rect bounds = new Rect(0, 0, DimensUtils.getScreenWidthPixels(), DimensUtils.getScreenHeightPixels());
                if (!view.getGlobalVisibleRect(bounds)) {
                    return;
                }
                // loadMore handles the half-way trigger; the check below handles the list being
                // scrolled exactly to its bottom, for example when it holds fewer than PAGE_SIZE
                // rows and loadMore stays locked.
                loadMore(view);
                if (!postLock) {
                    // The last row must be visible and its bottom must line up with the list's
                    // height before a request is sent.
                    if ((firstVisibleItem + visibleItemCount == totalItemCount) && !isScrollToBottom) {

                        View lastVisibleChild = page.getChildAt(page.getChildCount() - 1);
                        //最后是否可见
                        if (null != lastVisibleChild && lastVisibleChild.getBottom() == page.getHeight()) {
                            isScrollToBottom = true;
                            if (NetworkUtils.isConnected(getActivity())) {

                                //上锁
                                postLock = true;
                                // The next page is the stored page plus one; a page that does not
                                // parse counts as 0, so page "1" is requested, and the menu used
                                // is the current tab's rather than this list's own.
                                int pageIndex = 0;
                                try {
                                    pageIndex = Integer.parseInt(meunList.get(currentPostion).getPage());
                                } catch (Exception e) {

                                }
                                pullData(currentMenuItemPage + "", NO_NEED_MENU, (++pageIndex) + "", PAGE_SIZE);
                            } else {
                                DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_load_more_no_net));
                            }
                        }
                    }
                }

            }
        });
        return page;
    }


    /**
     * 底部加载更多
     *
     * @param view 当前素材列表
     */
    private void loadMore(AbsListView view) {
        // Example: with 20 rows and PAGE_SIZE 10 the threshold is 20 - 5 = 15; once the last
        // visible position is 15, 15 + 1 > 15 and the next page is requested.
        boolean alreadyInit = false; //是否至少已加载一页

        // A list with fewer rows than one page counts as not yet loaded, so the half-way trigger
        // stays off for it.
        if (view.getCount() >= Integer.parseInt(PAGE_SIZE)) {
            alreadyInit = true;
        }

        //锁起来，不可以多次加载，只能在已初始化数据后才允许加载
        boolean isLock = postLock || !alreadyInit;

        if (!isLock) {
            //滑到一半时候，加载更多
            boolean scrollBottomHalf = (view.getLastVisiblePosition() + 1 > (view.getCount() -
                    Integer.parseInt(PAGE_SIZE) / 2));

            // isScrollToBottom stays set until the response or failure resets it, so further
            // scroll events cannot send the same request twice.
            if (scrollBottomHalf && !isScrollToBottom) {

                isScrollToBottom = true;
                if (NetworkUtils.isConnected(getActivity())) {
                    postLock = true;
                    int pageIndex = 0;
                    try {
                        // The same page arithmetic as in the scroll listener: stored page plus
                        // one, or "1" if the stored page does not parse.
                        pageIndex = Integer.parseInt(meunList.get(currentPostion).getPage());
                    } catch (Exception e) {

                    }
                    pullData(currentMenuItemPage + "", NO_NEED_MENU, (++pageIndex) + "", PAGE_SIZE);
                } else {
                    DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_load_more_no_net));
                }
            }
        }
    }

    /**
     * Resets the bottom flag for the newly shown tab and requests its first page without the menu
     * list only when that page's adapter exists and has no rows; a populated page is left as it
     * is.
     */
    private void togglePage(String menuId) {

        isScrollToBottom = false;
        if (getCurrentPageDataSet() != null && getCurrentPageDataSet().getCount() <= 0) {//数据为空

            //加载数据
            pullData(menuId + "", "0", "0", PAGE_SIZE);
        }
    }


    /**
     * 获取当前页数据适配器
     *
     * @return MaterialFeedItemAdapter
     */
    private MaterialFeedItemAdapter getCurrentPageDataSet() {

        //当前页，尚未创建任何页时为空
        int currentItem = contentContainer.getCurrentItem();
        // The bounds check makes this return null before any page exists or when the pager's index
        // is out of range.
        ListView page = currentItem >= 0 && currentItem < contentViewList.size() ? contentViewList.get(currentItem) : null;
        if (null != page) {
            //获取适配器
            ListAdapter adapter = page.getAdapter();

            // ListView wraps its adapter in HeaderViewListAdapter when headers or footers are
            // present, so the feed adapter is unwrapped in that case.
            if (adapter instanceof HeaderViewListAdapter) {
                return (MaterialFeedItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }

            return (MaterialFeedItemAdapter) adapter;
        } else {
            return null;
        }
    }


    /**
     * TextUtils.equals treats two nulls as equal; when no menu matches, the current tab's index is
     * returned instead of -1.
     */
    private int findMenuPosition(String menuId) {
        for (int i = 0; i < meunList.size(); i++) {
            if (TextUtils.equals(meunList.get(i).getMenuId(), menuId)) {
                return i;
            }
        }
        return currentPostion;
    }

    private MaterialFeedItemAdapter getPageDataSet(int position) {
        // Same lookup and unwrapping as getCurrentPageDataSet, but for any index; an out-of-range
        // index yields null.
        ListAdapter adapter = position >= 0 && position < contentViewList.size() ? contentViewList.get(position).getAdapter() : null;
        if (adapter instanceof HeaderViewListAdapter) {
            return (MaterialFeedItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (MaterialFeedItemAdapter) adapter;
    }

    /**
     * Reports the clicked tab's menu id through LogUtil; nothing is logged while the menu list is
     * empty.
     */
    @Override
    public void tabClickIndex(int index) {
        if (!DVDCollections.isEmpty(meunList)) {
            LogUtil.logMarterialSecondaryMenuClick(meunList.get(index).getMenuId());
        }
    }

}
