/*
 * Drives the course home screen. It requests the course index through a FeedFlow bound to the
 * RecyclerView, and each result decides whether the feed list or a WebView is shown, each inside
 * its own pull-to-refresh layout. Both layouts share one PtrIndicator, and both requestCourseIndex
 * triggers (pull-to-refresh and the retry view) feed the same listener, as do several EventBus
 * events. A separate teacher-info request and the visitor status set the width of the "more"
 * button, whose click opens course type creation with the fetched values. Other EventBus handlers
 * splice recommended courses into the feed on a category tab switch, scroll to the top, and mark
 * matching albums as playing. The views must be looked up in onActivityCreated before the first
 * request, since the listener callbacks use them.
 */
package com.pririfen.seller.course.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.pririfen.audioplayerservice.event.PlayerEvent;
import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.ptr.PtrHeaderConfigurator;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.LivingGoTopEvent;
import com.pririfen.seller.bean.UserChangeEvent;
import com.pririfen.seller.course.CourseRecommendApi;
import com.pririfen.seller.course.activity.CourseSearchActivityV2;
import com.pririfen.seller.course.activity.DVDCourseTypeActivity;
import com.pririfen.seller.course.bean.GuideEvent;
import com.pririfen.seller.course.bean.TabSelectEvent;
import com.pririfen.seller.course.bean.create.CourseTeacherIntro;
import com.pririfen.seller.course.bean.create.TeacherInfoSend;
import com.pririfen.seller.course.cache.CourseLocalCache;
import com.pririfen.seller.course.guidance.GuideSubmittedEvent;
import com.pririfen.seller.dvdbusiness.login.SellerTipDialog;
import com.pririfen.seller.feed.FeedFlow;
import com.pririfen.seller.feedflow.listener.FeedFlowListener;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.course.CourseSendV2;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.template.bean.BdCourse1FeedItemBean;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.item.Bd580icon5FeedItem;
import com.pririfen.seller.template.item.BdCourseIndexRecommendCategoryFeedItem;
import com.pririfen.seller.ui.activity.qr.QRCaptureActivity;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DVDCourseHomeFragment extends CubeFragment {

    private RecyclerView recyclerView;
    /**
     * loadingLayout wraps the feed list and webLoadingLayout wraps the WebView; after a load with
     * data only one of them is visible, and every result completes both.
     */
    private PtrFrameLayout loadingLayout, webLoadingLayout;
    private View noNetworkView;
    private TextView errorTitleView, errorMsgView;
    /**
     * The same indicator is given to both layouts, so RefreshHandler reads the drag offsets from
     * one object whichever layout is active.
     */
    private final PtrIndicator ptrIndicator = new PtrIndicator();
    private ImageView moreButton;
    /**
     * Set only from a non-empty teacher description and passed as the "teacherIntroduce" extra; it
     * stays null until such a response arrives.
     */
    private String teacherDesc;
    /**
     * 是否允许付费
     */
    private String allowPay;
    private LinearLayout searchLayout;
    private WebView webView;
    /**
     * Null until the first requestCourseIndex call builds it; later calls reuse it through
     * refresh.
     */
    private FeedFlow feedAdapter;
    private View footerView;
    /**
     * Replaced with a new helper every time initWebView runs.
     */
    private WebViewHelper webViewHelper;
    /**
     * Position of the first "bd_course_index_recommend_category" item in the feed, or -1 until one
     * is found; a later list without that item does not reset it.
     */
    private int recommendCategoryIndex = -1;
    /**
     * 是否显示引导，"1" 表示显示
     */
    private String showGuide;
    /**
     * Once true, later results only reload the WebView and do not load the new URL; it is cleared
     * when a result carries no web URL.
     */
    private boolean webLoaded = false;

    /**
     * Requests default course creation values with data version "0". The more button gets a 40dp
     * width only when the code is 0 and allowPay equals "1"; any other code, a failure or any
     * other allowPay collapses it to zero width.
     */
    private void loadTeacherInfo() {
        TeacherInfoSend send = new TeacherInfoSend("/mg/content/course/createDefaultValue");
        send.setData_version("0");
        ApiHttpManager.sendAsync(send, CourseTeacherIntro.class, new ApiHttpManager.ApiCallback<CourseTeacherIntro>() {

            @Override
            public void onSuccess(CourseTeacherIntro response) {
                if (response.getCode() == 0) {
                    if (response.getData() != null && response.getData().getCourse() != null && response.getData().getCourse().getTeacherDesc() != null && response.getData().getCourse().getTeacherDesc().length() != 0) {
                        teacherDesc = response.getData().getCourse().getTeacherDesc();
                    }

                    // If the response lacks allowPay, the previous value is kept, so an earlier
                    // "1" still shows the button.
                    if (response.getData() != null && response.getData().getCourse() != null && response.getData().getCourse().getAllowPay() != null) {
                        allowPay = response.getData().getCourse().getAllowPay();
                    }
                    if ("1".equals(allowPay)) {
                        ViewGroup.LayoutParams l = moreButton.getLayoutParams();
                        l.width = ScreenUtils.dpToPx(40.0F);
                        moreButton.setLayoutParams(l);
                    } else {
                        hideMoreButton();
                    }
                } else {
                    hideMoreButton();
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                hideMoreButton();
            }
        });
    }

    /**
     * Cached and network results share the same layout switching; only network results handle the
     * guide and reset the category selection.
     */
    private FeedFlowListener feedListener = new FeedFlowListener() {

        @Override
        public void onCacheLoaded(final FeedFlow feedFlow, final IndexFeedItemBean bean) {
            // Both layouts are completed because either one may be showing the refresh header.
            loadingLayout.refreshComplete();
            webLoadingLayout.refreshComplete();
            // A non-empty user position from the feed is broadcast as a UserChangeEvent.
            if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getUserPosition())) {
                UserChangeEvent event = new UserChangeEvent();
                event.setUserPosition(bean.getData().getUserPosition());
                EventBus.getDefault().post(event);
            }

            // Records the first matching item; for tplIds [banner,
            // bd_course_index_recommend_category, course] the index becomes 1.
            if (bean.getData() != null) {
                if (!CollectionUtils.isEmpty(bean.getData().getFeedList())) {
                    for (int i = 0; i < bean.getData().getFeedList().size(); i++) {
                        if (TextUtils.equals("bd_course_index_recommend_category", bean.getData().getFeedList().get(i).getTplId())) {
                            recommendCategoryIndex = i;
                            break;
                        }
                    }
                }
            }
            hideNetworkError();

            if (bean.getData() != null) {
                String webUrl = bean.getData().getWebUrl();
                if (webUrl != null && !"".equals(webUrl)) {
                    // With a page already loaded, the current page is reloaded, so a changed
                    // webUrl takes effect only after a result without a URL clears webLoaded.
                    if (webLoaded) {
                        webView.reload();
                    } else {
                        webLoaded = true;
                        webLoadingLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        // The WebView is set up before the first load so the helper's client is in
                        // place for it.
                        initWebView(webView);
                        // A relative URL is joined to getShopUrl() with "/", e.g. "a/b" becomes
                        // shop URL + "/a/b". The referer headers are built from the raw value.
                        webView.loadUrl(webUrl.startsWith("http") ? webUrl : UserSession.getInstance().getShopUrl() + "/" + webUrl, WebViewHelper.getHeadersWithReferer(webUrl));
                    }
                } else {
                    // No web URL means the feed list is shown and the web layout hidden.
                    webLoaded = false;
                    webLoadingLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                // The footer is set again after each loaded result.
                feedFlow.setFooterView(footerView);
            }
        }

        @Override
        public void onNetworkLoaded(FeedFlow feedFlow, IndexFeedItemBean response) {
            loadingLayout.refreshComplete();
            webLoadingLayout.refreshComplete();
            if (response.getData() != null) {
                if (!CollectionUtils.isEmpty(response.getData().getFeedList())) {
                    // The guide flag is read only when the network list is non-empty.
                    showGuide = response.getData().getShow_guide();
                    String courseIndexGuide = PreferenceUtil.getUserString(getActivity(), "course_index_guide", "");

                    // The guide is shown only when the server flag is "1", the saved
                    // "course_index_guide" preference is not "1", and the list is idle. The 1000
                    // ms delay gives the items time to lay out so getItemView can return
                    // positioned views.
                    if (TextUtils.equals("1", showGuide) && !TextUtils.equals(courseIndexGuide, "1") && feedFlow.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        Handler mHandler = new Handler();
                        final FeedFlow feed = feedFlow;
                        final IndexFeedItemBean bean = response;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // For each "bd_580icon_5" item, a null view returns from the whole
                                // task, so the remaining items are not scanned. The inner break
                                // only ends the search within one item.
                                for (int i = 0; i < bean.getData().getFeedList().size(); i++) {
                                    if (TextUtils.equals("bd_580icon_5", bean.getData().getFeedList().get(i).getTplId())) {
                                        View view = feed.getItemView(i);
                                        if (view == null) {
                                            return;
                                        }

                                        // top is the item's offset within the list and left is the
                                        // matching child's offset within the item's content
                                        // layout; both go into the GuideEvent.
                                        int top = view.getTop();
                                        if (bean.getData().getFeedList().get(i) != null && bean.getData().getFeedList().get(i).getBody() != null && !CollectionUtils.isEmpty(bean.getData().getFeedList().get(i).getBody().getDataList())) {
                                            List<FeedItemTemplateChild> list = bean.getData().getFeedList().get(i).getBody().getDataList();
                                            for (int j = 0; j < list.size(); j++) {
                                                if (TextUtils.equals("经典音频", list.get(j).getTitle()) && view instanceof Bd580icon5FeedItem) {
                                                    Bd580icon5FeedItem view2 = (Bd580icon5FeedItem) view;
                                                    LinearLayout linearLayout = (LinearLayout) view2.getContentView();
                                                    // The child index follows the data list order: if
                                                    // the matching title is the third entry (j = 2), the
                                                    // left edge of the third child of the content layout
                                                    // is used.
                                                    int left = linearLayout.getChildAt(j).getLeft();
                                                    GuideEvent event = new GuideEvent();
                                                    event.setLeft(left);
                                                    event.setTop(top);
                                                    EventBus.getDefault().post(event);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }, 1000);

                    }
                    // Recomputes the category index from fresh data and resets the shared
                    // selectedIndex to -1, so no category stays selected.
                    for (int i = 0; i < response.getData().getFeedList().size(); i++) {
                        if (TextUtils.equals("bd_course_index_recommend_category", response.getData().getFeedList().get(i).getTplId())) {
                            recommendCategoryIndex = i;
                            BdCourseIndexRecommendCategoryFeedItem.selectedIndex = -1;
                            break;
                        }
                    }
                }
            }

            hideNetworkError();
            if (response.getData() != null) {
                String webUrl = response.getData().getWebUrl();
                if (webUrl != null && !"".equals(webUrl)) {
                    if (webLoaded) {
                        webView.reload();
                    } else {
                        webLoaded = true;
                        webLoadingLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        // This path looks the WebView up again by R.id.wv_course_home and also
                        // passes the resolved URL to the helper.
                        WebView webHomeCourse = getActivity().findViewById(R.id.wv_course_home);
                        initWebView(webHomeCourse);
                        String url = webUrl.startsWith("http") ? webUrl : UserSession.getInstance().getShopUrl() + "/" + webUrl;
                        // initWebView has just assigned webViewHelper, so it is set by this point.
                        if (webViewHelper != null) {
                            webViewHelper.setWebUrl(url);
                        }
                        // As in the cached path, the referer headers come from the raw webUrl and
                        // the load uses the resolved one.
                        webHomeCourse.loadUrl(url, WebViewHelper.getHeadersWithReferer(webUrl));
                    }
                } else {
                    webLoaded = false;
                    webLoadingLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                feedFlow.setFooterView(footerView);
            }
        }

        @Override
        public void onError(FeedFlow feedFlow, ApiResponse response) {
            loadingLayout.refreshComplete();
            webLoadingLayout.refreshComplete();
            // The retry view replaces both layouts only when there is no content yet; otherwise
            // the current items stay and showError falls back to a toast.
            if (feedFlow.getFeedItems().isEmpty()) {
                noNetworkView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                webLoadingLayout.setVisibility(View.GONE);
            }
            // A server message is extracted only when the response has data; otherwise showError
            // builds a message from the code.
            showError(response.getCode(), response.getData() == null ? null : ApiErrorHelper.getErrorMessage(response));
        }
    };

    /**
     * 隐藏无网络提示界面
     */
    private void hideNetworkError() {
        // Restores the no-network title and clears the message, so the retry view starts from its
        // default text.
        noNetworkView.setVisibility(View.GONE);
        errorTitleView.setText(R.string.no_network_error);
        errorMsgView.setText("");
    }

    /**
     * 请求课程首页数据
     */
    private void requestCourseIndex() {
        // The data version comes from the local cache. The first call builds the FeedFlow with
        // caching on, so onCacheLoaded can run before onNetworkLoaded; later calls refresh the
        // same FeedFlow.
        CourseSendV2 sender = new CourseSendV2("/mg/content/course/index");
        sender.setData_version(CourseLocalCache.getInstance().getDataVersion());
        if (feedAdapter != null) {
            feedAdapter.refresh(sender);
        } else {
            FeedFlow.Builder builder = new FeedFlow.Builder(sender);
            builder.setRecyclerView(recyclerView);
            builder.setListener(feedListener);
            builder.setUseCache(true);
            feedAdapter = builder.build();
        }
    }

    /**
     * Looks views up through the activity, so the fragment layout must already be attached.
     */
    private void initViews() {
        moreButton = getActivity().findViewById(R.id.course_more);
        getActivity().findViewById(R.id.iv_listen_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the QR capture screen from the tracker's top activity, passing the
                // permission prompt title and text as extras.
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                Intent intent = new Intent(activity, QRCaptureActivity.class);
                intent.putExtra("per_title", "授权设备摄像头权限？");
                intent.putExtra("per_content", "为了方便您能通过摄像头扫码快速地获取到图书信息，请您允许授权");
                activity.startActivity(intent);
            }
        });

        //设置状态栏占位
        RelativeLayout stateBar = getActivity().findViewById(R.id.rl_state_bar2);
        StatusBarUtil.setStatusBarBackground(stateBar, 0x95FFFFFF);
        // On API 20 and above, the placeholder takes the measured status bar height when that is
        // positive; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            int statusHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            if (statusHeight > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stateBar.getLayoutParams();
                params.height = statusHeight;
                stateBar.setLayoutParams(params);
            }
            stateBar.setVisibility(View.VISIBLE);
        } else {
            stateBar.setVisibility(View.GONE);
        }

        searchLayout = getActivity().findViewById(R.id.ll_course_search);

        // Acts only when a top activity exists and is not finishing. Non-invited visitors get
        // SellerTipDialog; invited ones open DVDCourseTypeActivity with teacherDesc and allowPay.
        // The click is logged in every case.
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                    Activity activity = ActivityTracker.getInstance().getTopActivity();
                    if(activity != null && !activity.isFinishing()) {
                        if(!AccountManager.getInstance().isInvitedVisitor()) {
                            SellerTipDialog sellerTipDialog = new SellerTipDialog(activity);
                            sellerTipDialog.show();
                        }
                        else {
                            Intent intent = new Intent(activity, DVDCourseTypeActivity.class);
                            intent.putExtra("teacherIntroduce", teacherDesc);
                            intent.putExtra("allowPay", allowPay);
                            activity.startActivity(intent);
                        }
                    }
                LogUtil.logCourseCreate();
            }
        });

        // Opens the course search screen if there is a top activity, and logs the click either
        // way.
        searchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //跳转课程搜索界面
                Activity activity = ActivityTracker.getInstance().getTopActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, CourseSearchActivityV2.class);
                    activity.startActivity(intent);
                }
                LogUtil.logCourseSearchClick();
            }
        });

        // Only invited visitors fetch teacher info, which may widen the more button; others get it
        // collapsed at once.
        if (AccountManager.getInstance().isInvitedVisitor()) {//受邀分销员
            loadTeacherInfo();
        } else {
            hideMoreButton();
        }
    }
    /**
     * If the retry view is visible, the message goes into it: with no active network it shows the
     * no-network title and an empty message, otherwise the default error title. If the retry view
     * is hidden, the message is shown as a long toast.
     */
    private void showError(int errorCode, String errorMsg) {
        if (null != noNetworkView && noNetworkView.getVisibility() == View.VISIBLE) {
            if (!NetworkUtils.isActiveNetworkAvailable(EssentialManager.getInstance().getAppContext())) {
                errorTitleView.setText(R.string.no_network_error);
                errorMsgView.setText(null);
            } else {
                // An empty errorMsg uses the formatted resource string with the code; otherwise
                // the code is appended, so "Timeout" with 500 becomes "Timeout(500)".
                String msg = TextUtils.isEmpty(errorMsg) ? ResourceUtils.getFormattedString(R.string.api_error_message_with_code, errorCode) : (errorMsg + "(" + errorCode + ")");
                errorTitleView.setText(R.string.default_error);
                errorMsgView.setText(msg);
            }
        } else {
            String msg = TextUtils.isEmpty(errorMsg) ? ResourceUtils.getFormattedString(R.string.api_error_message_with_code, errorCode) : (errorMsg + "(" + errorCode + ")");
            ToastUtils.showLong(msg);
        }
    }

    /**
     * Creates a new helper for the given WebView and installs a client. Its error callbacks do
     * nothing, so load errors are not shown by this fragment, and onPageFinished only calls super.
     */
    private void initWebView(WebView assetWebView) {
        // 初始化WebView
        webViewHelper = new WebViewHelper(assetWebView, getActivity(), null);
        webViewHelper.setViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView webView, String string) {
                super.onPageFinished(webView, string);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            }
        });
    }

    /**
     * 隐藏更多按钮
     */
    private void hideMoreButton() {
        // Collapses the button to zero width instead of changing its visibility, so setting a
        // width in loadTeacherInfo makes it visible again.
        ViewGroup.LayoutParams l = moreButton.getLayoutParams();
        l.width = ScreenUtils.dpToPx(0.0F);
        moreButton.setLayoutParams(l);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent; the views are looked up later through the activity.
        return View.inflate(getActivity(), R.layout.dvd_course_home_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All views must be assigned before requestCourseIndex, because the feed listener and
        // RefreshHandler use them.
        initViews();
        recyclerView = getActivity().findViewById(R.id.rl_dvd_course_home_list);
        noNetworkView = getActivity().findViewById(R.id.il_no_network_page);
        errorTitleView = noNetworkView.findViewById(R.id.tv_material_status_error_title);
        errorMsgView = (TextView) noNetworkView.findViewById(R.id.tv_material_status_error_msg);
        webView = (WebView) getActivity().findViewById(R.id.wv_course_home);

        webLoadingLayout = (PtrFrameLayout) getActivity().findViewById(R.id.pfl_dvd_course_home_web_loading);
        // The web layout stays hidden until a result carries a web URL.
        webLoadingLayout.setVisibility(View.GONE);
        PtrHeaderConfigurator webConfigurator = new PtrHeaderConfigurator(getActivity());
        webConfigurator.configure(webLoadingLayout);
        webLoadingLayout.setPtrIndicator(ptrIndicator);
        // Each layout gets its own RefreshHandler; both handlers re-request the course index.
        webConfigurator.setPtrHandler(new RefreshHandler());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        loadingLayout = getActivity().findViewById(R.id.pfl_dvd_course_home_loading);
        PtrHeaderConfigurator loadingConfigurator = new PtrHeaderConfigurator(getActivity());
        loadingConfigurator.configure(loadingLayout);
        loadingLayout.setPtrIndicator(ptrIndicator);
        loadingConfigurator.setPtrHandler(new RefreshHandler());
        // The footer text spans the full screen width in pixels with a fixed height of 100 px.
        footerView = View.inflate(getContext(), R.layout.dvd_footer_layout, null);
        TextView tvNomore = footerView.findViewById(R.id.tv_nomore);
        tvNomore.setBackgroundColor(ResourceUtils.getColor(R.color.gary_f5f5));
        tvNomore.setText("已经全部加载完毕");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvNomore.getLayoutParams();
        layoutParams.width = ScreenUtils.getWidthPixels();
        layoutParams.height = 100;
        tvNomore.setLayoutParams(layoutParams);
        requestCourseIndex();
        // The retry view starts hidden; clicking it later repeats the request.
        hideNetworkError();
        noNetworkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestCourseIndex();
            }
        });

        // The check avoids registering twice if onActivityCreated runs again; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both pull-to-refresh layouts use this handler, and which view it checks for scrolling
     * depends on webLoaded.
     */
    private class RefreshHandler extends PtrDefaultHandler {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            requestCourseIndex();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // In web mode a refresh starts only for a drag that is more vertical than horizontal
            // and only when the WebView cannot scroll up. For example, offsets x=10, y=30 pass,
            // while x=40, y=30 are rejected.
            if (webLoaded && webView != null) {
                return ptrIndicator.getOffsetY() > Math.abs(ptrIndicator.getOffsetX()) && !PtrDefaultHandler.canChildScrollUp(webView);
            }
            // In list mode a refresh is always allowed with no adapter or an empty list, so the
            // user can pull to retry; otherwise the same direction test applies, plus the default
            // check on the RecyclerView.
            return feedAdapter == null || feedAdapter.getFeedItems().isEmpty() || (ptrIndicator.getOffsetY() > Math.abs(ptrIndicator.getOffsetX()) && super.checkCanDoRefresh(frame, recyclerView, header));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSelected(TabSelectEvent event) {
        // Runs only when the recorded index is inside the current items and the event has a
        // non-empty catId.
        if (recommendCategoryIndex != -1 && recommendCategoryIndex <= feedAdapter.getFeedItems().size() - 1) {
            if (TextUtils.isEmpty(event.getCatId()))
                return;
            String id = event.getCatId();
            Map<String, String> params = new HashMap<>();
            params.put("catId", id);
            // Collects the items that came after the category item, to be kept below the new
            // recommendations.
            final List<FeedItemContent> destList = new ArrayList<>();
            CourseRecommendApi mApi = ServiceCreatorKt.createService(EssentialManager.getContext(), CourseRecommendApi.class);
            mApi.getRecommendCourses(params).enqueue(new ResultCallback<IndexFeedItemBean>() {
                @Override
                public void onSuccess(ResultCall<IndexFeedItemBean> call, IndexFeedItemBean response) {
                    // Example: items [A, Cat, R1, B] with the index at 1, where R1 is a
                    // BdCourse1FeedItemBean whose isTag is "1", and a response of [N1, N2].
                    // destList becomes [R1, B], the filter keeps [B], and the final list is [A,
                    // Cat, N1, N2, B].
                    if (response != null && response.getData() != null && !CollectionUtils.isEmpty(response.getData().getFeedList())) {
                        ArrayList<FeedItemContent> listData = feedAdapter.getFeedItems();
                        for (int i = recommendCategoryIndex + 1; i < listData.size(); i++) {
                            destList.add(listData.get(i));
                        }
                        List<FeedItemContent> filterList = new ArrayList<>();
                        for (int i = 0; i < destList.size(); i++) {
                            FeedItemTemplate<FeedItemTemplateChild> contentBody = destList.get(i).getBody();
                            // The body is cast through Object because its declared generic type
                            // does not allow a direct check against BdCourse1FeedItemBean.
                            if ((Object) contentBody instanceof BdCourse1FeedItemBean) {
                                if (!TextUtils.equals("1", ((BdCourse1FeedItemBean) (Object) contentBody).getIsTag())) {
                                    filterList.add(destList.get(i));
                                }
                            } else {
                                filterList.add(destList.get(i));
                            }
                        }
                        // Removes items from the end backwards so the indices still to be removed
                        // stay valid.
                        for (int i = listData.size() - 1; i > recommendCategoryIndex; i--) {//删除推荐分类以下的所有数据
                            listData.remove(i);
                        }
                        feedAdapter.notifyDataChanged();
                        // The list returned by getFeedItems is edited in place, and
                        // notifyDataChanged is called after the removal and again after the
                        // additions.
                        listData.addAll(response.getData().getFeedList());
                        listData.addAll(filterList);
                        feedAdapter.notifyDataChanged();
                    }
                }

                @Override
                public void onFailure(ResultCall<IndexFeedItemBean> call, DVDFailureResult<IndexFeedItemBean> error) {
                    // A failed request leaves the feed unchanged and shows a toast.
                    ToastUtils.showLong(ResourceUtils.getString(R.string.id_card_request_fail));
                }
            });


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickTab(LivingGoTopEvent event) {
        // A LivingGoTopEvent scrolls the feed back to the first item.
        feedAdapter.scrollTo(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditInformation(GuideSubmittedEvent event) {
        // Submitting the guide triggers a fresh course index request.
        requestCourseIndex();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        // A change to the visitor status re-evaluates the more button and reloads the feed.
        if (event.hasChangedKey("key_visitor_status")) {
            if (AccountManager.getInstance().isInvitedVisitor()) {
                loadTeacherInfo();
            } else {
                hideMoreButton();
            }
            requestCourseIndex();
        }

    }

    //接收播放器事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PlayerEvent event) {
        // Only player events of this one type are handled. Every child of every "bd_study_0" item
        // whose album id matches the event's album id gets play set to "1"; no other child is
        // changed, and the adapter is notified even when nothing matched.
        if (event.getType() == 8388612) {
            FeedFlow temp = feedAdapter;
            if (temp == null) {
                return;
            }
            ArrayList<FeedItemContent> list = temp.getFeedItems();
            if (!CollectionUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(list.get(i).getTplId(), "bd_study_0") && list.get(i).getBody() != null) {
                        List<FeedItemTemplateChild> dataList = list.get(i).getBody().getDataList();
                        if (!CollectionUtils.isEmpty(dataList)) {
                            for (FeedItemTemplateChild data : dataList) {
                                if (data instanceof FeedItemBodyChildData) {
                                    if (TextUtils.equals(((FeedItemBodyChildData) data).getAlbumId(), event.getAlbumId())) {
                                        FeedItemBodyChildData childData = (FeedItemBodyChildData) data;
                                        childData.setPlay("1");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            feedAdapter.notifyDataChanged();
        }
    }
}
