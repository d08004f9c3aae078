/*
 * Shows a paged, pull-to-refresh list of courses: either the full list or a list filtered by a
 * category pair (fid, cid), optionally sorted by time or view count, with a category panel and a
 * share action. initView wires the views, then requests the category list and the first page.
 * Scrolling near the end or pulling the list calls loadNextPage, which picks loadAllCourses or
 * loadCategoryCourses according to categoryMode. Both loaders share pageOffset, the loading gate,
 * requestSeq and the two more flags, so every switch of mode, category or sort resets pageOffset
 * before it loads. The network callbacks update the adapter, the end footer, and the error and
 * empty views.
 */
package com.pririfen.seller.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.ShareInfoBean;
import com.pririfen.seller.course.adapter.CourseListAdapter;
import com.pririfen.seller.course.bean.CourseClassifyBean;
import com.pririfen.seller.course.bean.CourseClassifyChildList;
import com.pririfen.seller.course.bean.CourseClassifyList;
import com.pririfen.seller.course.bean.live.DVDCourseAllListRequest;
import com.pririfen.seller.course.bean.live.DVDCourseLiveAllList;
import com.pririfen.seller.course.bean.live.DVDCourseLiveAllListCourse;
import com.pririfen.seller.course.view.CourseClassifyView;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.login.WXLoginSend;
import com.pririfen.seller.media.image.ShareDataFactory;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.util.templibrary.Window.progressbar.BnPageLoading;
import com.pririfen.seller.view.searchtitle.SearchBaseView;
import com.pririfen.seller.view.searchtitle.SearchSortPriceView;
import com.pririfen.seller.view.searchtitle.SearchTitleView;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.ptr.PtrHeaderConfigurator;
import com.pririfen.service.dvdshare.model.ShareCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Acts as its own listener for the search title's sort items and for the category panel; goSearch
 * and clearTextClick are left empty.
 */
public class DVDCourseAllListActivity extends AbstractTitleActivity implements View.OnClickListener, SearchTitleView.SearchTitleListener, CourseClassifyView.OnRightItemClickListener {
    @Bind(R.id.stv_course_main)
    SearchTitleView stvCourseMain;
    @Bind(R.id.flv_course_all_list_content)
    FamiliarRecyclerView flvCourseAllListContent;
    @Bind(R.id.pfl_dvd_course_all_list_loading)
    PtrFrameLayout pflDvdCourseAllListLoading;
    @Bind(R.id.tv_material_status_error_reload)
    TextView tvMaterialStatusErrorReload;
    @Bind(R.id.ll_material_status_error)
    LinearLayout llMaterialStatusError;
    @Bind(R.id.v_transparent_bg)
    View v_transparent_bg;
    @Bind(R.id.ccv_classify)
    CourseClassifyView ccv_classify;
    @Bind(R.id.ll_no_result)
    LinearLayout llNoResult;
    @Bind(R.id.loading_all_course)
    BnPageLoading loadingAllCourse;

    /**
     * Intent extra keys read in handleExtras; a missing or blank value becomes "0", and fid "0"
     * starts the screen on the full list.
     */
    public static final String EXTRA_FID = "fid";     //课程分类fid
    public static final String EXTRA_CID = "cid";     //课程分类cid


    private CourseListAdapter adapter;
    /**
     * True means no page request is pending; loadNextPage only starts a request while this is true
     * and clears it first, and each current callback sets it back to true.
     */
    private boolean loading = true;

    /**
     * The same indicator instance is given to the PtrFrameLayout, so checkCanDoRefresh can read
     * the live pull offsets.
     */
    private final PtrIndicator ptrIndicator = new PtrIndicator();
    private String moreFlag = "1";//根据这个标志判断是否还有更多数据，1表示有更多数据，0表示无更多数据
    private String categoryMoreFlag = "1";//根据这个标志判断是否还有更多数据，1表示有更多数据，0表示无更多数据
    /**
     * Next pageIndex for whichever mode is active; both loaders advance it, so it must be reset to
     * 0 whenever the mode, category or sort changes.
     */
    private int pageOffset = 0;
    // Id of the latest list request; responses of older list requests are ignored.
    private int requestSeq = 0;
    /**
     * Read by loadNextPage and onActivityResult to pick the loader; a sort tap or a category pick
     * with a fid other than "0" sets it true.
     */
    private boolean categoryMode = false;//是否是分类模式，false表示：全部课程 true表示 分类的课程
    /**
     * Captured in onPause and reapplied only after a refreshData load, and only when savedTop is
     * greater than 0.
     */
    private int savedTop;
    private int savedPosition;
    private LinearLayoutManager layoutManager;

    /**
     * Holds the sort item's sortState as text and is sent only with category and share requests;
     * after any sort tap, at most one of timeSort and pvSort differs from "0".
     */
    private String timeSort = "0";//时间排序
    private String pvSort = "0";//pv排序
    private String fid = "0";
    private String cid = "0";

    /**
     * Error text from the last failed category-list load; it is reset to "" whenever a load
     * starts, and while it is non-empty, tapping sort item 0 shows it as a toast instead of
     * opening the panel.
     */
    private String classifyCache;
    /**
     * The "all loaded" block inside the list footer; each loader hides it when a request starts
     * and shows it when the response reports no more data.
     */
    private FrameLayout footerView;

    @Override
    protected void handleExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();

        String intentFid = intent.getStringExtra(EXTRA_FID);
        String intentCid = intent.getStringExtra(EXTRA_CID);

        if (intentFid == null || intentFid.trim().length() == 0) {
            intentFid = "0";
        }
        if (intentCid == null || intentCid.trim().length() == 0) {
            intentCid = "0";
        }
        fid = intentFid;
        cid = intentCid;
    }

    @Override
    protected void initViews() {
        initView();
        hideTitleBar();
        //显示分类筛选
        stvCourseMain.showClassifySort();
        //设置第一个键初始化可见
        stvCourseMain.setSortIsShow(true);
        stvCourseMain.getEditText().requestFocus();
        //去掉光标
        stvCourseMain.getEditText().setCursorVisible(false);

        ccv_classify.setClassifyItemOnClick(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            int pageSize = adapter == null ? 0 : adapter.getItemCount();
            moreFlag = "1";
            categoryMoreFlag = "1";
            pageOffset = 0;
            if (categoryMode) {
                loadCategoryCourses(0, true, pageSize);
            } else {
                loadAllCourses(0, true, pageSize);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        View topView = layoutManager.getChildAt(0);
        if (null != topView) {
            savedTop = topView.getTop();
            savedPosition = layoutManager.getPosition(topView);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        stvCourseMain.setSearchSortItemOnclick(this);

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadShareInfo();
            }
        });

        findViewById(R.id.iv_search_goods_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        PtrHeaderConfigurator configurator = new PtrHeaderConfigurator(this);
        configurator.configure(pflDvdCourseAllListLoading);
        pflDvdCourseAllListLoading.setPtrIndicator(ptrIndicator);
        configurator.setPtrHandler(new CourseListRefreshHandler());

        layoutManager = new LinearLayoutManager(this);
        flvCourseAllListContent.setDividerHeight(ScreenUtils.dpToPx(26.0F));
        flvCourseAllListContent.setLayoutManager(layoutManager);
        // Loads the next page once the last visible position reaches the point where 30% of the
        // items remain, and only while scrolling down. The 30% is computed with integer division.
        // Example: 20 items give 20 - 60/10 = 14, so position 14 or later with dy > 0 calls
        // loadNextPage; 40 items give 40 - 12 = 28.
        flvCourseAllListContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView == null) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (lm == null) {
                    return;
                }
                int lastItemPos = lm.findLastVisibleItemPosition();
                int visibleItemCount = lm.getChildCount();
                int totalItemCount = lm.getItemCount();
                int totalItemCount_3_10 = totalItemCount - (totalItemCount * 3 / 10);
                if (visibleItemCount > 0) {
                    if (totalItemCount_3_10 > 0) {
                        if (lastItemPos >= totalItemCount_3_10) {
                            if (dy > 0) {
                                loadNextPage();
                            }
                        }
                    }
                }
            }
        });

        adapter = new CourseListAdapter(this);
        flvCourseAllListContent.setAdapter(adapter);

        // Blocks scroll-driven loads until the first page response arrives and sets the gate back
        // to true.
        loading = false;
        // The footer holds a loading-more block, which is kept invisible, and the end block, which
        // the loaders show or hide.
        View addView = LayoutInflater.from(this).inflate(R.layout.layout_course_index_footer, null);
        addView.findViewById(R.id.fl_course_index_loading_more).setVisibility(View.INVISIBLE);
        footerView = addView.findViewById(R.id.fl_course_index_list_end);
        footerView.setVisibility(View.INVISIBLE);
        ((TextView) footerView.findViewById(R.id.tv_end)).setText("已经全部加载完成");
        flvCourseAllListContent.addFooterView(addView);
        // The category list and the first page are requested side by side; pendingSelectRunnable
        // applies the fid/cid title once the categories arrive. pageOffset is still 0 here.
        loadClassifyList();
        if ("0".equals(fid)) {
            loadAllCourses(0, false, 20);
        } else {
            loadCategoryCourses(pageOffset, false, 20);
        }
    }

    /**
     * A successful response with code 0 and data fills the panel and runs the pending title
     * selection. A non-zero code is passed on to onFailure. Code 0 with no data returns early and
     * leaves the runnable pending.
     */
    private void loadClassifyList() {
        classifyCache = "";
        WXLoginSend send = new WXLoginSend("/mg/content/course/getCourseCategoryList");
        send.setData_version("0");
        ApiHttpManager.sendAsync(send, CourseClassifyBean.class, new ApiHttpManager.ApiCallback<CourseClassifyBean>() {
            @Override
            public void onSuccess(CourseClassifyBean result) {
                if (result.getCode() == 0) {
                    if (result.getData() == null) {
                        return;
                    }
                    ccv_classify.setData(result, ccv_classify);
                    if (pendingSelectRunnable != null) {
                        // Runs at most once and is then cleared, so a later reload of the
                        // categories does not overwrite a title the user has chosen since.
                        pendingSelectRunnable.run();
                        pendingSelectRunnable = null;
                    }
                } else {
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(ApiResponse result) {
                // The message is kept only when the response has data and the message is
                // non-empty; otherwise classifyCache stays "" and the panel can still be opened.
                if (result.getData() != null && !TextUtils.isEmpty(ApiErrorHelper.getErrorMessage(result))) {
                    classifyCache = ApiErrorHelper.getErrorMessage(result);
                }
            }
        });
    }

    //分类数据加载完成后，按传入的fid/cid设置分类标题
    private Runnable pendingSelectRunnable = new Runnable() {
        @Override
        public void run() {
            if ("0".equals(fid)) {
                return;
            }
            CourseClassifyChildList item = ccv_classify.selectChild(fid, cid);
            if (item == null) {
                return;
            }
            String title = item.getcTitle();
            if ("0".equals(item.getcId())) {
                CourseClassifyList l = ccv_classify.findCategory(fid);
                if (l == null) {
                    title = item.getcTitle();
                } else {
                    title = l.getfTitle();
                }
            }
            stvCourseMain.setSortItemTitle(0, title);
        }
    };


    /**
     * 全部课程
     */
    private void loadAllCourses(final int offset, final boolean refreshData, final int size) {
        llMaterialStatusError.setVisibility(View.GONE);
        if (offset == 0) {
            loadingAllCourse.onStart();
            loadingAllCourse.setVisibility(View.VISIBLE);
        }
        llNoResult.setVisibility(View.GONE);
        footerView.setVisibility(View.INVISIBLE);
        DVDCourseAllListRequest request = new DVDCourseAllListRequest("/mg/content/course/allCourseList");
        request.setPageIndex(String.valueOf(offset));
        request.setPageSize(String.valueOf(size));
        final int seq = ++requestSeq;
        ApiHttpManager.sendAsync(request, DVDCourseLiveAllList.class, new ApiHttpManager.ApiCallback<DVDCourseLiveAllList>() {

            @Override
            public void onSuccess(DVDCourseLiveAllList result) {
                // The stale check comes first, so an outdated response neither ends the pull
                // refresh nor reopens the loading gate; the newer request's own callback does
                // that.
                if (seq != requestSeq) {
                    return;
                }
                if (pflDvdCourseAllListLoading != null) {
                    pflDvdCourseAllListLoading.refreshComplete();
                }
                if (result.getCode() == 0) {//业务码
                    if (result.getData() != null && result.getData().getCourse() != null) {
                        DVDCourseLiveAllListCourse allCourses = result.getData().getCourse();
                        // The server's flag decides paging: "0" shows the end footer and stops
                        // loadNextPage in full-list mode.
                        moreFlag = allCourses.getMore();
                        if (moreFlag.equals("0")) {
                            footerView.setVisibility(View.VISIBLE);
                        }
                        if (allCourses.getDataList() != null && allCourses.getDataList().size() > 0) {
                            // refreshData replaces the whole list and restores the saved scroll
                            // position; otherwise offset 0 merges at the start and later offsets
                            // append. An empty data list leaves the adapter unchanged.
                            if (refreshData) {
                                adapter.setData(allCourses.getDataList());
                                if (savedTop > 0 && layoutManager != null) {
                                    layoutManager.scrollToPositionWithOffset(savedPosition, savedTop);
                                }
                            } else {
                                if (offset == 0) {
                                    adapter.mergeData(allCourses.getDataList(), 0);
                                } else {
                                    adapter.appendData(allCourses.getDataList());
                                }
                            }
                        }
                    } else {
                        // A response without data or course counts as no more pages.
                        moreFlag = "0";
                    }
                }
                // pageOffset counts items, not pages. After a first page of 20 the next request
                // sends pageIndex "20". It does not advance when the business code is non-zero.
                if (result.getCode() == 0) {
                    pageOffset += size;
                }
                // The gate reopens on every current success, whatever the business code.
                loading = true;
                loadingAllCourse.onStop();
                loadingAllCourse.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(ApiResponse result) {
                if (seq != requestSeq) {
                    return;
                }
                if (pflDvdCourseAllListLoading != null) {
                    pflDvdCourseAllListLoading.refreshComplete();
                }
                loading = true;
                if (result.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(result));
                }
                llMaterialStatusError.setVisibility(View.VISIBLE);
                loadingAllCourse.onStop();
                loadingAllCourse.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 分类课程
     */
    private void loadCategoryCourses(final int offset, final boolean refreshData, final int size) {
        if (offset == 0) {
            loadingAllCourse.onStart();
            loadingAllCourse.setVisibility(View.VISIBLE);
        }
        footerView.setVisibility(View.INVISIBLE);
        llMaterialStatusError.setVisibility(View.GONE);
        DVDCourseAllListRequest request = new DVDCourseAllListRequest("/mg/content/course/getCategoryRet");
        request.setPageIndex(String.valueOf(offset));
        request.setPageSize(String.valueOf(size));
        request.setfId(TextUtils.isEmpty(fid) ? "0" : fid);
        request.setcId(TextUtils.isEmpty(cid) ? "0" : cid);
        request.setPvSort(pvSort == null ? "0" : pvSort);
        request.setTimeSort(timeSort == null ? "0" : timeSort);
        final int seq = ++requestSeq;

        ApiHttpManager.sendAsync(request, DVDCourseLiveAllList.class, new ApiHttpManager.ApiCallback<DVDCourseLiveAllList>() {

            @Override
            public void onSuccess(DVDCourseLiveAllList result) {
                if (seq != requestSeq) {
                    return;
                }
                if (pflDvdCourseAllListLoading != null) {
                    pflDvdCourseAllListLoading.refreshComplete();
                }
                if (result.getCode() == 0) {//业务码
                    if (result.getData() != null && result.getData().getCourse() != null) {
                        DVDCourseLiveAllListCourse allCourses = result.getData().getCourse();
                        // Category mode has its own flag, so it does not change the full list's
                        // paging state.
                        categoryMoreFlag = allCourses.getMore();
                        if (categoryMoreFlag.equals("0")) {
                            footerView.setVisibility(View.VISIBLE);
                        }
                        if (allCourses.getDataList() != null && allCourses.getDataList().size() > 0) {
                            llNoResult.setVisibility(View.GONE);
                            if (refreshData) {
                                adapter.setData(allCourses.getDataList());
                                if (savedTop > 0 && layoutManager != null) {
                                    layoutManager.scrollToPositionWithOffset(savedPosition, savedTop);
                                }
                            } else {
                                if (offset == 0) {
                                    adapter.mergeData(allCourses.getDataList(), 0);
                                } else {
                                    adapter.appendData(allCourses.getDataList());
                                }
                            }
                        } else {
                            if (offset == 0) {
                                llNoResult.setVisibility(View.VISIBLE);
                            } else {
                                llNoResult.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        categoryMoreFlag = "0";
                    }
                }
                if (result.getCode() == 0) {
                    pageOffset += size;
                }
                loading = true;
                loadingAllCourse.onStop();
                loadingAllCourse.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(ApiResponse result) {
                if (seq != requestSeq) {
                    return;
                }
                if (pflDvdCourseAllListLoading != null) {
                    pflDvdCourseAllListLoading.refreshComplete();
                }
                loading = true;
                if (result.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(result));
                }
                llMaterialStatusError.setVisibility(View.VISIBLE);
                loadingAllCourse.onStop();
                loadingAllCourse.setVisibility(View.GONE);
            }

        });
    }


    @Override
    public void searchTitleItemOnclick(SearchBaseView searchBase) {
        int position = searchBase.getPosition();
        switch (position) {
            case 0:
                if (!TextUtils.isEmpty(classifyCache)) {
                    ToastUtils.showShort(classifyCache);
                    return;
                }
                if (ccv_classify.expanded) {
                    ccv_classify.hide();
                    v_transparent_bg.setVisibility(View.GONE);
                    stvCourseMain.deselectSortItem(0);
                } else {
                    //若网络不可用
                    if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                        return;
                    }
                    ccv_classify.show();
                    v_transparent_bg.setVisibility(View.VISIBLE);
                }
                break;

            case 1:
                //请求排序列表
                pageOffset = 0;
                categoryMode = true;
                //分类面板展开时先收起
                if (ccv_classify.expanded) {
                    ccv_classify.hide();
                    v_transparent_bg.setVisibility(View.GONE);
                    stvCourseMain.deselectSortItem(0);
                }
                // The cast requires the items at positions 1 and 2 to be SearchSortPriceView; any
                // other view type here throws ClassCastException.
                SearchSortPriceView timeView = (SearchSortPriceView) searchBase;
                pvSort = "0";
                timeSort = "" + timeView.sortState;
                loadCategoryCourses(0, false, 20);
                break;
            case 2:
                //请求排序列表
                pageOffset = 0;
                categoryMode = true;
                //分类面板展开时先收起
                if (ccv_classify.expanded) {
                    ccv_classify.hide();
                    v_transparent_bg.setVisibility(View.GONE);
                    stvCourseMain.deselectSortItem(0);
                }
                SearchSortPriceView priceView = (SearchSortPriceView) searchBase;
                pvSort = "" + priceView.sortState;
                timeSort = "0";
                loadCategoryCourses(0, false, 20);
                break;
            default:

                break;
        }
    }

    @Override
    public void goSearch() {

    }

    @Override
    public void clearTextClick() {

    }

    //分类点击事件
    @Override
    public void rightItemOnClick(String fName, String cid, String fid) {
        categoryMode = true;
        this.cid = cid;
        this.fid = fid;
        categoryMoreFlag = "0";
        pageOffset = 0;
        stvCourseMain.deselectSortItem(0);
        v_transparent_bg.setVisibility(View.GONE);
        stvCourseMain.setSortItemTitle(0, fName);
        if ("0".equals(this.fid)) {
            categoryMode = false;
            timeSort = "0";
            pvSort = "0";
            this.cid = "0";
            stvCourseMain.deselectSortItem(1);
            stvCourseMain.deselectSortItem(2);
            loadAllCourses(pageOffset, false, 20);
            return;
        }
        loadCategoryCourses(pageOffset, false, 20);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_course_all_list;
    }

    /**
     * Shared by the scroll listener and the pull handler. When no request may start, because one
     * is pending or the server reported no more data, it only ends any pull refresh so the header
     * does not keep spinning.
     */
    private void loadNextPage() {
        if (categoryMode) {
            if (loading && TextUtils.equals(categoryMoreFlag, "1")) {
                loading = false;
                loadCategoryCourses(pageOffset, false, 20);
            } else {
                pflDvdCourseAllListLoading.refreshComplete();
            }
        } else {
            if (loading && TextUtils.equals(moreFlag, "1")) {
                loading = false;
                loadAllCourses(pageOffset, false, 20);
            } else {
                pflDvdCourseAllListLoading.refreshComplete();
            }
        }
    }

    @OnClick({R.id.tv_material_status_error_reload, R.id.v_transparent_bg})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.v_transparent_bg://透明背景
                ccv_classify.hide();
                v_transparent_bg.setVisibility(View.GONE);
                stvCourseMain.deselectSortItem(0);
                break;
            case R.id.tv_material_status_error_reload://加载失败
                loadClassifyList();
                pageOffset = 0;
                categoryMode = false;
                timeSort = "0";
                pvSort = "0";
                loadAllCourses(0, false, 20);
                stvCourseMain.deselectSortItem(0);
                stvCourseMain.deselectSortItem(1);
                stvCourseMain.deselectSortItem(2);
                break;
        }
    }

    /**
     * A pull runs loadNextPage, so it fetches the next page instead of reloading the first one.
     */
    private class CourseListRefreshHandler extends PtrDefaultHandler {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            loadNextPage();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A pull is accepted only when it is more vertical than horizontal, and only when the
            // default check, applied to the list itself, finds that the list cannot scroll further
            // up.
            return ptrIndicator.getOffsetY()
                    > Math.abs(ptrIndicator.getOffsetX())
                    && super.checkCanDoRefresh(frame, flvCourseAllListContent, header);
        }
    }

    /**
     * These values persist across share requests: a field that comes back empty keeps the value
     * from an earlier response, or null if there was none.
     */
    private String shareTitle, shareDesc, shareImageUrl, shareUrl;

    /**
     * Sends the current category pair and sorts. A response with code 0 and data builds the share
     * data, turning a relative share URL into a full one, and opens the share panel. A non-zero
     * code goes to onFailure, which shows a toast only when the response has data and a non-empty
     * error message.
     */
    private void loadShareInfo() {
        DVDCourseAllListRequest request = new DVDCourseAllListRequest("/mg/content/course/allCourseListShareInfo");
        request.setfId(TextUtils.isEmpty(fid) ? "0" : fid);
        request.setcId(TextUtils.isEmpty(cid) ? "0" : cid);
        request.setPvSort(pvSort == null ? "0" : pvSort);
        request.setTimeSort(timeSort == null ? "0" : timeSort);

        ApiHttpManager.sendAsync(request, ShareInfoBean.class, new ApiHttpManager.ApiCallback<ShareInfoBean>() {
            @Override
            public void onSuccess(ShareInfoBean result) {
                if (result.getCode() == 0) {
                    if (result.getData() == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(result.getData().getShareUrl())) {
                        shareUrl = WebUrlUtil.buildFullUrl(result.getData().getShareUrl());
                    }
                    if (!TextUtils.isEmpty(result.getData().getShareTitle())) {
                        shareTitle = result.getData().getShareTitle();
                    }
                    if (!TextUtils.isEmpty(result.getData().getShareDesc())) {
                        shareDesc = result.getData().getShareDesc();
                    }
                    if (!TextUtils.isEmpty(result.getData().getImageUrl())) {
                        shareImageUrl = result.getData().getImageUrl();
                    }
                    ShareData shareData = ShareDataFactory.createShareData(shareTitle, shareDesc, shareImageUrl, shareUrl);
                    SharePanel sharePanel = new SharePanel(DVDCourseAllListActivity.this,
                            shareData, false);
                    ShareCallback shareCallback = new ShareCallback();
                    sharePanel.onShareResult(shareCallback);
                    sharePanel.startShareActivity();
                } else {
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(ApiResponse result) {
                if (result.getData() != null && !TextUtils.isEmpty(ApiErrorHelper.getErrorMessage(result))) {
                    ToastUtils.showShort(ApiErrorHelper.getErrorMessage(result));
                }
            }
        });
    }
}
