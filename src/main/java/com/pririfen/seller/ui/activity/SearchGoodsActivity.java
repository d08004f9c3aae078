/*
 * Shows a paged goods search for a keyword, with sort items, a row of quick filter chips backed by
 * a dropdown list, a side drawer of full filters and price bounds, typed-ahead suggestions, a
 * bonus card and a no-result view with related keywords and recommended goods. Every query goes
 * through loadGoods, which turns the shared state (keyword, pageIndex, sortKey, sortOrder,
 * filterString, priceMin, priceMax) into a request. It then goes through sendSearchRequest, whose
 * reply feeds showGoodsList or showNoResult. Callers change that state first, usually resetting
 * pageIndex to 1, and then call loadGoods; paging raises pageIndex and appends to the list.
 * filterParams is a single map handed to both filter views, and filterString is rebuilt from it
 * before each filtered load.
 */
package com.pririfen.seller.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pririfen.common.dvduikit.recycleLoadmore.RecyclerLoadMoreView;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.animation.AnimationUtils2;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.FeedAdapter;
import com.pririfen.seller.bean.SearchGoodsBean;
import com.pririfen.seller.bean.SearchKeyWordBean;
import com.pririfen.seller.bean.search.SearchSend;
import com.pririfen.seller.bean.user.FilterChild;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.home.search.SearchHistoryAdapter;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.httpV3.model.home.BonusInfo;
import com.pririfen.seller.httpV3.model.home.BonusResqust;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemData;
import com.pririfen.seller.httpV3.model.home.SearchChildClickEvent;
import com.pririfen.seller.httpV3.model.home.SearchNoResult;
import com.pririfen.seller.httpV3.model.home.SearchNoResultKeywords;
import com.pririfen.seller.httpV3.model.home.SearchShareInfo;
import com.pririfen.seller.httpV3.model.home.SearhcFilterListData;
import com.pririfen.seller.index.activity.SearchActivity;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.receiver.AlarmBroadCastReceiver;
import com.pririfen.seller.template.view.SaleRemindDialog;
import com.pririfen.seller.ui.fragment.search.SearchCallback;
import com.pririfen.seller.ui.fragment.search.SearchRequester;
import com.pririfen.seller.ui.view.SearchTermTabView;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.view.searchtitle.SearchBaseView;
import com.pririfen.seller.view.searchtitle.SearchFilterItemView;
import com.pririfen.seller.view.searchtitle.SearchFilterListView;
import com.pririfen.seller.view.searchtitle.SearchSlidingLayout;
import com.pririfen.seller.view.searchtitle.SearchSortPriceView;
import com.pririfen.seller.view.searchtitle.SearchTitleView;
import com.pririfen.seller.web.FirstSearchResultActivity;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the callbacks for the title's sort items and search button, the filter chips, the
 * dropdown list, the drawer's confirm button, the editor's Search key, the list's load-more and
 * the app bar offset, so all of these end in the methods below.
 */
public class SearchGoodsActivity extends AbstractTitleActivity implements SearchBaseView.FilterClickListener, AppBarLayout.OnOffsetChangedListener, SearchFilterListView.OnItemClickListener, SearchTitleView.SearchTitleListener, TextView.OnEditorActionListener, RecyclerLoadMoreView.OnPullLoadMoreListener, SearchSlidingLayout.ConfirmClickListener {
    /**
     * Filled by the ViewBinder when the layout is bound. initViews looks several of these up again
     * by id.
     */
    @Bind(R.id.fl_filter_main)
    FrameLayout fl_filter_main;
    @Bind(R.id.ll_material_status_error)
    LinearLayout ll_material_status_error;
    @Bind(R.id.stv_main)
    SearchTitleView stvMain;
    @Bind(R.id.rv_good_main)
    RecyclerLoadMoreView rvMain;
    @Bind(R.id.sl_view)
    SearchFilterListView sl_view;
    @Bind(R.id.ll_filter)
    LinearLayout llFilter;
    @Bind(R.id.ssl_view)
    SearchSlidingLayout ssl_view;
    @Bind(R.id.v_bg)
    View v_bg;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.fl_association)
    FrameLayout fl_association;
    @Bind(R.id.lv_search_association)
    ListView lv_search_association;
    @Bind(R.id.fl_guide_main)
    FrameLayout fl_guide_main;
    @Bind(R.id.cl_main)
    CoordinatorLayout cl_main;
    @Bind(R.id.rv_no_search_result_recommend)
    RecyclerView mRvCommend;
    /**
     * 无结果时(下面有类目推荐)的 tab
     */
    @Bind(R.id.av_no_search_result_term)
    SearchTermTabView mAutoView;
    /**
     * 无结果时(下面有类目推荐)的 view
     */
    @Bind(R.id.rl_no_search_result_term)
    View termView;
    @Bind(R.id.tv_no_result_tip)
    TextView noResultTip;
    @Bind(R.id.nr_layout)
    View ll_no_result_old;
    @Bind(R.id.nsv_no_search_result)
    View ll_no_result;
    /**
     * The chip whose dropdown was last opened. It stays set after the dropdown closes, and it is
     * read to collapse the chip or to relabel it when a child is picked.
     */
    private SearchFilterItemView selectedFilterItem;
    /**
     * The sort item for the filter drawer. It is kept so that closing the drawer can check whether
     * that item is still expanded.
     */
    private SearchBaseView currentSortView;
    private ILImageView goTopView;
    /**
     * Chip views by position. buildFilterItems overwrites slot i or appends to it, and filterClick
     * walks this list to collapse every chip except the one clicked.
     */
    private ArrayList<SearchFilterItemView> filterItemViews = new ArrayList<>();
    /**
     * Layout params of sl_view, kept so onOffsetChanged can change its top margin.
     */
    private CoordinatorLayout.LayoutParams slidingLayoutParams;
    /**
     * Top margins for sl_view when the app bar is fully expanded or fully collapsed. 0 means not
     * yet known, and onOffsetChanged then falls back to -74dp and -154dp.
     */
    private int expandedTopOffset = 0;
    private int collapsedTopOffset = 0;
    private View footerView;
    /**
     * Backing list given to goodsAdapter. Page 1 clears it, later pages append to it, and each
     * change is followed by an adapter notification.
     */
    private List<FeedItemContent> feedItems = new ArrayList<>();
    /**
     * 1-based page sent to the server. onLoadMore and onCurrentItemIndex raise it before a load,
     * and the offline branch of loadGoods steps it back.
     */
    private int pageIndex = 1;
    /**
     * Extras key read in handleExtras for the keyword to search when the screen opens.
     */
    public static final String SEARCHKEY = "searchkey";
    /**
     * Server sort code, set to "1", "2" or "3" by searchTitleItemOnclick. sortOrder starts empty,
     * so the first load sends no sort type until a search or a price sort sets one.
     */
    private String sortKey = "1";
    private String sortOrder = "";
    private String keyword = "";
    /**
     * Price bounds as strings; empty or null means no bound. applyFilter fills them from the
     * drawer only when a value is above 0.
     */
    private String priceMin;
    private String priceMax;
    private List<SearhcFilterListData> filterList = new ArrayList<>();
    /**
     * Selected value per parent id, shared with ssl_view and sl_view through setParamMap.
     * filterString is its joined "key:value," form.
     */
    private Map<String, String> filterParams = new HashMap<>();
    private String filterString = "";
    private FeedAdapter goodsAdapter;
    /**
     * True until a first empty result or a failed request has been handled. That first case also
     * switches to the cancel button and locks the drawer when there is no filter data.
     */
    private boolean firstLoad = true;
    /**
     * Set while a next page is being fetched. It guards onLoadMore and onCurrentItemIndex against
     * double requests, and it is cleared by each reply or by an offline abort of a page step.
     */
    private boolean loadingMore = false;
    // 显示回到顶部按钮的位置阈值
    private int goTopThreshold = -1;
    /**
     * Bonus from the latest reply that carried one. The status button reads it, and nothing
     * happens on a tap before it is set.
     */
    private BonusInfo bonusInfo;
    private FrameLayout bonusWrap;
    private TextView tvBonusMoney;
    private TextView tvBonusDetail;
    private TextView tvBonusTitle;
    private TextView tvBonusCutTime;
    private TextView tvBonusStatus;
    private ImageView ivIsGet;
    private ImageView ivBonusClose;
    private SearchHistoryAdapter associationAdapter;
    /**
     * 访客状态变化后，回到页面时是否需要重启页面
     */
    private boolean needRestart;

    /**
     * True after a new keyword search until a reply with goods arrives. It tells an empty first
     * page to drop the previous filter params and to hide the filter panel.
     */
    private boolean searchPerformed;

    /**
     * Tapping a suggestion runs a plain search on that text.
     */
    SearchHistoryAdapter.OnSearchItemClickListener associationClickListener = new SearchHistoryAdapter.OnSearchItemClickListener() {
        @Override
        public void onItemClick(String item) {
            search(item, false);
        }
    };
    /**
     * Share data from the last page-1 reply that had any, passed on to the title view.
     */
    private SearchShareInfo shareInfo;

    /**
     * Shows the suggestion panel while the field has text and hides it when the field is empty.
     * Non-empty text also locks the drawer closed, and only a later reply with goods, while the
     * guide is hidden, unlocks it.
     */
    private void updateAssociationVisibility(String query) {
        if (!TextUtils.isEmpty(query)) {
            stvMain.showSearchButton();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            fl_association.setVisibility(View.VISIBLE);
        } else {
            fl_association.setVisibility(View.GONE);
        }

    }

    /**
     * Layout that the base activity inflates for this screen.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_goods_layout;
    }

    /**
     * 按已选筛选项重新查询
     */
    private void refreshFilterQuery() {
        // Rebuilds filterString from filterParams and reloads page 1 only when the result is
        // non-empty. With no params the title marker is still updated, but no request is sent.
        // Example: one entry "a"->"x" gives "a:x,", and loadGoods trims the last comma.
        updateFilterTitleState();
        //更新查询条件
        filterString = "";
        if (filterParams != null && filterParams.size() > 0) {
            for (Map.Entry<String, String> entry : filterParams.entrySet()) {
                filterString += entry.getKey() + ":" + entry.getValue() + ",";
            }
        }
        if (!TextUtils.isEmpty(filterString)) {
            pageIndex = 1;
            loadGoods(false, false);
        }
    }

    /**
     * Turns on the title's filter marker when any filter param or either price bound is set. For
     * example, a priceMin of "50" alone still counts as filtered.
     */
    private void updateFilterTitleState() {
        boolean hasFilter = (filterParams != null && filterParams.size() > 0);
        if (!(TextUtils.isEmpty(priceMax) && TextUtils.isEmpty(priceMin))) {
            hasFilter = true;
        }
        stvMain.setFilterSelected(hasFilter);
    }

    /**
     * Reads the keyword passed under SEARCHKEY. initViews puts it in the field before the first
     * load.
     */
    @Override
    protected void handleExtras(Bundle extras) {
        keyword = extras.getString(SEARCHKEY);
    }

    /**
     * Creates at most four chip views from filterList, each a quarter of the screen width less
     * 50dp; at 1080 px and 3 px/dp that is (1080-150)/4 = 232 px. A chip whose parent id has a
     * stored value shows that value as chosen, and a stored "全部" shows the parent name unchosen.
     * The full filterList then goes to the drawer.
     */
    private void buildFilterItems() {
        // With no filter data, the old chips and the drawer data stay as they are.
        if (CollectionUtils.isEmpty(filterList))
            return;

        llFilter.removeAllViews();
        int totalWidth = ScreenUtils.getWidthPixels() - ScreenUtils.dpToPx(50.0F);
        int itemWidth = totalWidth / 4;

        // The two branches differ only in how many chips they build: the first four entries, or
        // all of them when there are fewer.
        if (filterList.size() >= 4) {
            for (int i = 0; i < 4; i++) {
                SearchFilterItemView item = new SearchFilterItemView(context, filterList.get(i));
                item.setFilterItemClickInterface(this);
                item.position = i;
                if (filterParams.size() > 0) {
                    if (!TextUtils.isEmpty(filterParams.get(item.parentId))) {
                        if (TextUtils.equals(filterParams.get(item.parentId), "全部")) {
                            item.setKey(filterList.get(i).getParentName());
                            item.setIsChoseItem(false);
                        } else {
                            item.setKey(filterParams.get(item.parentId));
                            item.setIsChoseItem(true);
                        }
                    }
                }
                llFilter.addView(item);
                // Params are read after addView, so they are the LinearLayout's own type. Every
                // chip except the first gets a 10dp left gap.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
                lp.width = itemWidth;
                if (i != 0) {
                    lp.leftMargin = ScreenUtils.dpToPx(10.0F);
                }
                lp.topMargin = ScreenUtils.dpToPx(10.0F);
                item.setLayoutParams(lp);
                // Replaces slot i or appends to it, so chip positions line up with filterList
                // indexes.
                if (i < filterItemViews.size()) {
                    filterItemViews.set(i, item);
                } else {
                    filterItemViews.add(item);
                }
            }
        } else {
            for (int i = 0; i < filterList.size(); i++) {
                SearchFilterItemView item = new SearchFilterItemView(context, filterList.get(i));
                item.setFilterItemClickInterface(this);
                item.position = i;
                if (filterParams.size() > 0) {
                    if (!TextUtils.isEmpty(filterParams.get(item.parentId))) {
                        if (TextUtils.equals(filterParams.get(item.parentId), "全部")) {
                            item.setKey(filterList.get(i).getParentName());
                            item.setIsChoseItem(false);
                        } else {
                            item.setKey(filterParams.get(item.parentId));
                            item.setIsChoseItem(true);
                        }
                    }
                }
                llFilter.addView(item);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
                lp.width = itemWidth;
                if (i != 0) {
                    lp.leftMargin = ScreenUtils.dpToPx(10.0F);
                }
                lp.topMargin = ScreenUtils.dpToPx(10.0F);
                item.setLayoutParams(lp);
                if (i < filterItemViews.size()) {
                    filterItemViews.set(i, item);
                } else {
                    filterItemViews.add(item);
                }
            }
        }
        ssl_view.setFilterData(filterList);
    }

    /**
     * Drops all filter state: the chip row, the selections, both price bounds as strings and in
     * the drawer, the title marker and the filter panel. It also clears searchPerformed, so a
     * later empty first page does not repeat this.
     */
    private void resetFilter() {
        searchPerformed = false;
        filterList.clear();

        llFilter.removeAllViews();

        filterParams.clear();
        ssl_view.clearSelected();
        priceMin = priceMax = "";
        ssl_view.maxPrice = 0;
        ssl_view.minPrice = 0;
        updateFilterTitleState();
        fl_filter_main.setVisibility(View.GONE);
    }

    /**
     * Closes the screen with result code 747474 and a fade-out instead of clearing the text in
     * place.
     */
    @Override
    public void clearTextClick() {
        setResult(747474);
        finish();
        overridePendingTransition(0, R.anim.activity_fade_out);
    }

    /**
     * Sets up the listeners and the adapter, then starts the first load and subscribes to
     * EventBus. loadGoods reads keyword, rvMain and goodsAdapter, so it runs only after those are
     * set here.
     */
    @Override
    protected void initViews() {
        StatusBarUtil.setStatusBarColor(getWindow(), -855310, true);
        hideTitleBar();
        goTopView = findViewById(R.id.iv_go_top);
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvMain.scrollToTop();
            }
        });
        // Scrolling toggles the go-to-top button and dismisses the keyboard.
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // The variable holds the last fully visible position, or the last visible one
                    // when none is fully visible. Its value at the first scroll becomes the
                    // threshold. The button then shows once the first fully visible item lies past
                    // it; with a threshold of 3, it appears when item 4 is the first fully
                    // visible.
                    int firstVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (firstVisibleItem == RecyclerView.NO_POSITION) {
                        firstVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    }
                    if (goTopThreshold == -1) {
                        goTopThreshold = firstVisibleItem;
                    }
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() > goTopThreshold) {
                        goTopView.setVisibility(View.VISIBLE);
                    } else {
                        goTopView.setVisibility(View.GONE);
                    }
                }
                // This runs on every scroll callback, so any scroll closes the keyboard.
                KeyboardUtils.hideKeyboardAndClearFocus(SearchGoodsActivity.this);
            }
        });
        stvMain.setVisibility(View.VISIBLE);
        stvMain.setSearchSortItemOnclick(this);

        footerView = View.inflate(context, R.layout.dvd_footer_layout, null);
        TextView tv = footerView.findViewById(R.id.tv_nomore);
        LinearLayout.LayoutParams tvlp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        tvlp.width = ScreenUtils.getWidthPixels();
        tvlp.height = 100;
        tv.setLayoutParams(tvlp);

        // Reassigns these fields from the layout by id.
        sl_view = findViewById(R.id.sl_view);
        llFilter = findViewById(R.id.ll_filter);
        ssl_view = findViewById(R.id.ssl_view);
        v_bg = findViewById(R.id.v_bg);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The bonus card's views are not bound fields, so they are found here.
        bonusWrap = findViewById(R.id.fl_bonus_warp);
        tvBonusMoney = findViewById(R.id.tv_bonus_money);
        tvBonusDetail = findViewById(R.id.tv_bonus_detail);
        tvBonusTitle = findViewById(R.id.tv_bonus_title);
        tvBonusCutTime = findViewById(R.id.tv_bonus_cut_time);
        tvBonusStatus = findViewById(R.id.tv_bonus_status);
        ivIsGet = findViewById(R.id.iv_is_get);
        ivBonusClose = findViewById(R.id.iv_bonus_close);
        bonusWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击事件
            }
        });
        // Hides the card when the bonus was already received (is_get "1") and otherwise claims the
        // bonus.
        tvBonusStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bonusInfo != null) {
                    if (TextUtils.equals(bonusInfo.getIs_get(), "1")) {
                        bonusWrap.setVisibility(View.GONE);
                    } else {
                        receiveBonus();
                    }
                }
            }
        });
        ivBonusClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bonusWrap.setVisibility(View.GONE);
            }
        });
        // Opening the drawer fills its price fields. Closing it while the filter sort item is
        // still expanded refreshes the title marker and then clears and restores the drawer's
        // selection. Every close hides the keyboard.
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                ssl_view.fillPriceFields();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (currentSortView != null) {
                    if (currentSortView.expanded) {
                        updateFilterTitleState();
                        ssl_view.clearSelected();
                        ssl_view.restoreSelection();
                    }
                }
                KeyboardUtils.hideKeyboardAndClearFocus(SearchGoodsActivity.this);
            }
        });

        sl_view.setOnItemClickListener(this);
        stvMain.getEditText().setOnEditorActionListener(this);

        // The opening keyword is set before the text watcher is added near the end of this method,
        // so it neither opens the suggestion panel nor requests suggestions.
        stvMain.setEditText(keyword);
        stvMain.getEditText().setSelection(keyword.length());
        ssl_view.setConfirmClickInterface(this);
        // setHasMore(true) lets load-more fire until a short or empty page turns it off.
        rvMain.setVerticalLayoutManager();
        goodsAdapter = new FeedAdapter(feedItems, context);
        rvMain.setOnPullLoadMoreListener(this);
        rvMain.setHasMore(true);
        goodsAdapter.setHasStableIds(true);
        rvMain.setAdapter(goodsAdapter);
        mRvCommend.setLayoutManager(new LinearLayoutManager(this));

        // The back arrow also closes any open SearchActivity instances, the same as the Back key
        // in onKeyDown.
        stvMain.findViewById(R.id.iv_search_goods_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityTracker.getInstance().finishActivitiesOfClass(SearchActivity.class);
            }
        });
        // Tapping the dim background closes an open dropdown, collapses its chip and fades the
        // background out.
        v_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFilterItem != null) {
                    if (selectedFilterItem.expanded) {
                        hideKeyboard(v_bg);
                        sl_view.hide(sl_view, null);
                        selectedFilterItem.setExpanded(false);
                    }
                }
            }
        });

        // Both filter views get the same filterParams map that refreshFilterQuery and applyFilter
        // read.
        ssl_view.setParamMap(filterParams);
        sl_view.setParamMap(filterParams);
        associationAdapter = new SearchHistoryAdapter(context, associationClickListener);
        lv_search_association.setAdapter(associationAdapter);
        // Every change updates the suggestion panel, and the settled text is sent for suggestions.
        // search() sets the field's text too, so it passes through here; that is why search hides
        // the panel after setting the text.
        stvMain.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateAssociationVisibility(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateAssociationVisibility(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateAssociationVisibility(s.toString());
                keyWordsRequest(s.toString());
            }
        });
        // On a no-result keyword tap, a keyword with command content runs that command and closes
        // this screen when checkAppUpdate(false) returns true. Otherwise its name becomes a new
        // search from page 1.
        mAutoView.setSearchTermItemClickInterface(new SearchTermTabView.SearchTermItemClickListener() {
            @Override
            public void onItemClick(View view) {
                SearchNoResultKeywords keyword = (SearchNoResultKeywords) view.getTag();
                if (keyword != null) {
                    if (keyword.getCommand() != null && !TextUtils.isEmpty(keyword.getCommand().getContent())) {
                        DVDCommand command = DVDCommandFactory.createCommand(SearchGoodsActivity.this, keyword.getCommand().getContent());
                        if (command != null) {
                            if (command.checkAppUpdate(false)) {
                                command.executeCommand();
                                finish();
                            }
                        }
                    } else if (!TextUtils.isEmpty(keyword.getName())) {
                        SearchGoodsActivity.this.keyword = keyword.getName();
                        stvMain.setEditText(SearchGoodsActivity.this.keyword);
                        pageIndex = 1;
                        search(SearchGoodsActivity.this.keyword, false);
                    }
                }            }
        });

        // Captures sl_view's params and its current top as the expanded offset. If the view has
        // not been laid out yet, this top is 0, and onOffsetChanged then uses -74dp.
        slidingLayoutParams = (CoordinatorLayout.LayoutParams) sl_view.getLayoutParams();
        expandedTopOffset = sl_view.getTop();
        fl_filter_main.setVisibility(View.GONE);
        registerAlarmReceiver();
        // The first load sends isCorrection "0" and asks for a correction hint.
        loadGoods(false, true);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * On a SearchChildClickEvent delivered on the main thread, applies the drawer's filters the
     * same way as a confirm.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildClicked(SearchChildClickEvent event) {
        applyFilter();
    }
    // 点击无结果的view, 只有错误页面会点击
    @OnClick(R.id.tv_material_status_error_reload)
    public void onClickView(View view) {
        // The error view appears only when an offline page-1 load with no filter data fails. This
        // reload repeats that load with a correction hint.
        int viewId = view.getId();
        if (viewId == R.id.tv_material_status_error_reload) {
            loadGoods(false, true);
        }
    }

    /**
     * Rebuilds the chips, filterString and price bounds from the drawer, then reloads page 1.
     * Unlike refreshFilterQuery, it always loads, even with no filters, so an emptied drawer gives
     * an unfiltered list. A drawer value of 0 clears that bound.
     */
    private void applyFilter() {
        buildFilterItems();

        filterString = "";
        if (filterParams != null && filterParams.size() > 0) {
            for (Map.Entry<String, String> entry : filterParams.entrySet()) {
                filterString += entry.getKey() + ":" + entry.getValue() + ",";
            }
        }
        if (ssl_view.maxPrice > 0) {
            priceMax = ssl_view.maxPrice + "";
        } else {
            priceMax = "";
        }
        if (ssl_view.minPrice > 0) {
            priceMin = ssl_view.minPrice + "";
        } else {
            priceMin = "";
        }
        pageIndex = 1;
        updateFilterTitleState();
        loadGoods(false, true);
    }

    /**
     * Starts a new keyword search: closes the dropdown, sets the field and keyword, hides the
     * suggestion and filter panels, selects the default sort, clears filters, stores the keyword
     * in history and loads page 1. With getCorrection true, the request is a correction
     * (isCorrection "1") and asks for no further hint; with false, it sends "0" and asks for one.
     */
    private void search(String keyword, boolean getCorrection) {
        if (NetworkUtils.isActiveNetworkAvailable(context)) {
            if (sl_view.expanded) {
                hideKeyboard(v_bg);
                sl_view.hide(sl_view, null);
            }
            // Setting the text fires the watcher, which shows the suggestion panel again, so
            // hiding fl_association has to come after this line.
            stvMain.setEditText(keyword);
            this.keyword = keyword;
            fl_association.setVisibility(View.GONE);
            stvMain.showShareButton();
            fl_filter_main.setVisibility(View.GONE);
            stvMain.setSortIsShow(false);
            updateFilterTitleState();
            stvMain.selectDefaultSort();
            // Resets the page to 1, the filters, the prices, sortKey to "1" and sortOrder to
            // "desc" before the load reads them.
            resetSearchParams();
            recordSearchKeyword(this.keyword);
            searchPerformed = true;
            ssl_view.clearPriceFields();
            loadGoods(getCorrection, !getCorrection);

        } else {
            showToast("网络连接失败，请检查网络连接是否正常");
            // 防止网络连接异常的情况，隐藏联想词列表
            fl_association.setVisibility(View.GONE);
        }
        // Runs in both branches and takes effect 200 ms later.
        hideKeyboardDelayed();
    }

    /**
     * Claims the shown bonus. A logged-out user is sent to the login screen instead, and this call
     * ends there. Code 0 hides the card and switches the status to the received state; any other
     * code shows the server's message; a network failure does nothing.
     */
    private void receiveBonus() {
        if (!AccountManager.getInstance().isLoggedIn()) {

            Intent loginfirst = new Intent(this, DVDLoginActivity.class);
            loginfirst.putExtra("extra_fragment", "login");
            startActivity(loginfirst);
            return;
        }
        BonusResqust mResquest = new BonusResqust("/mg/sale/bonusType/getBonus");
        mResquest.setBonus_type_id(bonusInfo.getId());
        ApiHttpManager.sendAsync(mResquest, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onSuccess(FinalApiResponse finalApiResponse) {
                if (finalApiResponse.getCode() == 0) {
                    ToastUtils.showShort("红包已到账，选好商品就下单使用吧~");
                    bonusWrap.setVisibility(View.GONE);
                    ivIsGet.setVisibility(View.VISIBLE);
                    tvBonusStatus.setText("立即使用");
                } else {
                    ToastUtils.showShort(finalApiResponse.getData().getMsg());
                }
            }

            @Override
            public void onFailure(ApiResponse errResp) {

            }
        });
    }

    /**
     * Fades out and hides the given view. Every call passes v_bg, the dim background behind the
     * dropdown.
     */
    private void hideKeyboard(View view) {
        AnimationUtils2.fadeOutAndHide(view);
    }

    /**
     * Clears focus and hides the soft keyboard 200 ms later.
     */
    private void hideKeyboardDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboardAndClearFocus(SearchGoodsActivity.this);
            }
        }, 200);
    }

    /**
     * 显示无结果
     */
    private void showNoResult(IndexFeedItemData data) {
        // Null data, or data without a noResult block, shows the older no-result layout. Otherwise
        // the newer layout shows, with related keywords and recommended goods when they are
        // present.
        if (data == null) {
            ll_no_result_old.setVisibility(View.VISIBLE);
        } else {
            SearchNoResult noResult = data.getNoResult();
            if (noResult == null) {
                ll_no_result_old.setVisibility(View.VISIBLE);
            } else {
                ll_no_result.setVisibility(View.VISIBLE);
                List<FeedItemContent> recommendData = noResult.getFeedList();
                if (noResult.getKeywords() != null && !noResult.getKeywords().isEmpty()) {
                    // Keywords switch the tip to the correction text. sendSearchRequest resets it
                    // to the plain no-result text before each request.
                    mAutoView.showKeywords(noResult.getKeywords(), 3);
                    termView.setVisibility(View.VISIBLE);
                    noResultTip.setText(ResourceUtils.getString(R.string.no_result_but_correction));
                }
                if (recommendData != null && !recommendData.isEmpty()) {
                    // Recommendations are wrapped in a response bean and passed through copyBean.
                    // Only a non-empty copied list makes mRvCommend visible, with its own adapter.
                    IndexFeedItemBean indexBean = new IndexFeedItemBean();
                    IndexFeedItemData recmData = new IndexFeedItemData();
                    recmData.setFeedList(recommendData);
                    indexBean.setData(recmData);
                    ApiResponse<IndexFeedItemData> feedData = IndexFeedItemBean.Companion.copyBean(indexBean);
                    if (feedData != null && feedData.getData() != null && feedData.getData().getFeedList() != null && !feedData.getData().getFeedList().isEmpty()) {
                        mRvCommend.setVisibility(View.VISIBLE);
                        com.pririfen.seller.feedflow.adapter.FeedAdapter tempAdapter = new com.pririfen.seller.feedflow.adapter.FeedAdapter(feedData.getData().getFeedList(), this);
                        mRvCommend.setAdapter(tempAdapter);
                        tempAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Listens for local "alarm_action" broadcasts and shows a sale reminder dialog for the
     * delivered record. onDestroy unregisters the same receiver.
     */
    private void registerAlarmReceiver() {
        alarmReceiver = new AlarmBroadCastReceiver();
        alarmReceiver.setOrderAlarmListener(new AlarmBroadCastReceiver.OrderAlarmListener() {
            @Override
            public void onAlarm(AlarmTimeLimitDb db) {
                SaleRemindDialog.showAlarmDialog(context, db);
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, new IntentFilter("alarm_action"));
    }

    /**
     * Called only by search, before a new keyword's first page loads.
     */
    private void resetSearchParams() {
        pageIndex = 1;
        filterParams.clear();
        filterString = "";
        priceMin = priceMax = "";
        sortKey = "1";
        sortOrder = "desc";
    }

    /**
     * Skips an empty keyword and saves any other through SearchGoodsBean under a fixed store name.
     */
    private void recordSearchKeyword(String keyword) {
        if (keyword.length() <= 0) {
            return;
        }

        SearchGoodsBean searchBean = new SearchGoodsBean(this, "SearchBean:com.pririfen.seller.index.activity.SearchActivity");
        searchBean.saveKeyword(SearchGoodsActivity.this, keyword);
    }

    private AlarmBroadCastReceiver alarmReceiver;

    /**
     * Hides every no-result piece and restores the plain tip before sending, so each reply starts
     * from a clean view.
     */
    private void sendSearchRequest(final SearchSend send, final boolean getCorrection) {
        ll_no_result.setVisibility(View.GONE);
        ll_no_result_old.setVisibility(View.GONE);
        termView.setVisibility(View.GONE);
        mRvCommend.setVisibility(View.GONE);
        noResultTip.setText(ResourceUtils.getString(R.string.no_result));
        ApiHttpManager.sendAsync(send, IndexFeedItemBean.class, new ApiHttpManager.ApiCallback<IndexFeedItemBean>() {
            @Override
            public void onSuccess(IndexFeedItemBean response) {
                // Drops a reply sent under a sort or keyword other than the current ones, so a late
                // reply from an earlier sort or search cannot overwrite the list.
                if (!TextUtils.equals(sortKey, send.getSort()) || !TextUtils.equals(keyword, send.getKeywords())) {
                    return;
                }
                // A fresh first page removes the correction banner; requestCorrection may show a
                // new one.
                if (pageIndex == 1) {
                    goodsAdapter.hideCorrection();
                }
                // Each accepted reply ends the load-more spinner, frees the paging guard and
                // closes the page-1 dialog.
                rvMain.finishLoadMore();
                loadingMore = false;
                dismissDialog();
                if (response != null && response.getData() != null && !response.getData().getFeedList().isEmpty()) {
                    // A web URL in the reply opens that page in FirstSearchResultActivity,
                    // prefixed with the shop URL. This screen closes 2 s later, and the goods are
                    // not shown.
                    if (!TextUtils.isEmpty(response.getData().getWebUrl())) {
                        Intent intent = new Intent(context, FirstSearchResultActivity.class);
                        intent.putExtra("cururl", UserSession.getInstance().getShopUrl() + response.getData().getWebUrl());
                        intent.putExtra("web_search_key", keyword);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out_new);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SearchGoodsActivity.this.finish();
                            }
                        }, 2000);
                    } else {
                        // Share info and filter data are read from page 1 only; later pages keep
                        // what page 1 set.
                        if (response.getData().getShareInfo() != null && pageIndex == 1) {
                            stvMain.showShareButton();

                            shareInfo = response.getData().getShareInfo();
                            stvMain.setShareInfo(shareInfo, SearchGoodsActivity.this);
                        } else if (pageIndex == 1) {
                            stvMain.showCancelButton();
                        }

                        // Fresh filter data replaces the chips. A new search whose first page has
                        // no filter data clears the old filters.
                        if (!CollectionUtils.isEmpty(response.getData().getFilterList()) && pageIndex == 1) {
                            filterList.clear();
                            filterList.addAll(response.getData().getFilterList());
                            buildFilterItems();
                        } else if (pageIndex == 1 && searchPerformed) {
                            resetFilter();
                        }
                        // A reply with bonus info shows the card again, even after the user closed
                        // it.
                        if (response.getData().getBonusInfo() != null) {
                            bonusInfo = response.getData().getBonusInfo();
                            bonusWrap.setVisibility(View.VISIBLE);
                            tvBonusMoney.setText(response.getData().getBonusInfo().getType_money());
                            tvBonusDetail.setText("满" + response.getData().getBonusInfo().getMin_goods_amount() + "可用");
                            tvBonusTitle.setText(response.getData().getBonusInfo().getName());
                            tvBonusCutTime.setText(response.getData().getBonusInfo().getUse_startdate() + " - " + response.getData().getBonusInfo().getUse_enddate());
                            if (TextUtils.equals(response.getData().getBonusInfo().getIs_get(), "1")) {
                                ivIsGet.setVisibility(View.VISIBLE);
                                tvBonusStatus.setText("立即使用");
                            } else {
                                ivIsGet.setVisibility(View.GONE);
                            }
                        }
                        showGoodsList(response.getData());
                        // getCorrection is true for loads that should offer a spelling hint;
                        // correction searches pass false.
                        if (getCorrection) {
                            requestCorrection(response);
                        }
                    }
                } else {
                    // An empty later page ends paging with the footer. An empty first page clears
                    // the list and the filters and shows the no-result view.
                    if (pageIndex > 1) {
                        goodsAdapter.addFooter();
                        rvMain.setHasMore(false);
                    } else {
                        feedItems.clear();
                        goodsAdapter.removeFooter();
                        goodsAdapter.notifyDataSetChanged();
                        resetFilter();
                        stvMain.setSortIsShow(false);
                        if (response != null) {
                            showNoResult(response.getData());
                        } else {
                            ll_no_result_old.setVisibility(View.VISIBLE);
                        }
                        // The first empty result switches to the cancel button, and with no filter
                        // data it locks the drawer closed.
                        if (firstLoad) {
                            firstLoad = false;
                            stvMain.showCancelButton();
                            if (CollectionUtils.isEmpty(filterList)) {
                                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse fail) {
                // A failed request is handled as an empty reply through showGoodsList(null). Page
                // 1 shows the older no-result layout, and a later page ends paging without
                // stepping pageIndex back.
                goodsAdapter.hideCorrection();
                rvMain.finishLoadMore();
                loadingMore = false;
                dismissDialog();
                if (firstLoad) {
                    firstLoad = false;
                    stvMain.showCancelButton();
                    if (CollectionUtils.isEmpty(filterList)) {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                }
                showGoodsList(null);
            }
        });
    }

    /**
     * Shows the server's correction words above the list when both they and the keyword are
     * non-empty. A tap runs them as a correction search from page 1.
     */
    private void requestCorrection(IndexFeedItemBean response) {
        String correction = response.getData().getCorrectionWords();
        if (!TextUtils.isEmpty(correction) && !TextUtils.isEmpty(keyword)) {
            goodsAdapter.showCorrection(correction, keyword, new FeedAdapter.CorrectionListener() {
                @Override
                public void onCorrectionClick(String correction, boolean isCorrection) {
                    pageIndex = 1;
                    goodsAdapter.hideCorrection();
                    search(correction, true);
                }
            });
        }
    }

    /**
     * Builds the request from the current state: keyword, H5 platform "1", filters, price bounds,
     * sort, page, a page size of 20 and isCorrection "1" or "0". A dialog shows only for page 1,
     * and getCorrection is passed on to the reply handler.
     */
    private void loadGoods(boolean isCorrection, boolean getCorrection) {
        ll_material_status_error.setVisibility(View.GONE);
        if (NetworkUtils.isActiveNetworkAvailable(context)) {
            // Re-arms paging before each request; a short or empty reply turns it off again.
            rvMain.setHasMore(true);
            if (pageIndex == 1) {
                showDialog();
            }
            SearchSend send = new SearchSend("/mg/sale/search/getGoods");
            send.setKeywords(keyword);
            send.setH5Platform("1");
            if (!TextUtils.isEmpty(filterString)) {
                // Strips one trailing comma and stores the result back into filterString, so
                // "a:x,b:y," becomes "a:x,b:y".
                if (filterString.endsWith(",")) {
                    filterString = filterString.substring(0, filterString.length() - 1);
                }
                send.setFilters(filterString);
            }
            if (!TextUtils.isEmpty(priceMax)) {
                send.setPriceMax(priceMax);
            }
            if (!TextUtils.isEmpty(priceMin)) {
                send.setPriceMin(priceMin);
            }

            if (!TextUtils.isEmpty(sortKey)) {
                send.setSort(sortKey);
            }
            if (!TextUtils.isEmpty(sortOrder)) {
                send.setSortType(sortOrder);
            }
            send.setPageIndex(pageIndex + "");
            send.setPageSize("20");
            // The split filters are used only for the search log.
            String[] filterStr = new String[0];
            if (!TextUtils.isEmpty(filterString)) {
                filterStr = filterString.split(",");

            }
            if (isCorrection) {
                send.setIsCorrection("1");
            } else {
                send.setIsCorrection("0");
            }
            sendSearchRequest(send, getCorrection);
            LogUtil.logSearch(keyword, sortKey, filterStr);
        } else {
            showToast("网络连接失败，请检查网络连接是否正常");
            // Offline on page 1 with no filters shows the error view with a reload button;
            // otherwise it stops the load-more indicator and undoes a pending page step.
            if (pageIndex == 1 && CollectionUtils.isEmpty(filterList)) {
                stvMain.showCancelButton();
                ll_material_status_error.setVisibility(View.VISIBLE);
            } else {
                rvMain.finishLoadMore();
                if (loadingMore) {
                    loadingMore = false;
                    pageIndex--;
                }
            }
        }
    }

    /**
     * Applies a reply's goods. Null or empty data on page 1 clears the list and shows the
     * no-result view, and on a later page it ends paging at the footer. Goods on page 1 replace
     * the list, and goods on later pages are appended.
     */
    private void showGoodsList(IndexFeedItemData data) {
        if (data == null || CollectionUtils.isEmpty(data.getFeedList())) {

            if (pageIndex == 1) {
                feedItems.clear();
                goodsAdapter.removeFooter();
                updateFilterTitleState();
                // A new search that came back empty drops its filter params and hides the filter
                // panel and the sort row.
                if (searchPerformed) {
                    filterParams.clear();
                    searchPerformed = false;
                    fl_filter_main.setVisibility(View.GONE);
                    stvMain.setSortIsShow(false);
                }
                showNoResult(data);
                if (firstLoad) {
                    firstLoad = false;
                    stvMain.showCancelButton();
                    if (CollectionUtils.isEmpty(filterList)) {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                }
            } else {
                rvMain.setHasMore(false);
                goodsAdapter.addFooter();
                rvMain.scrollToLast();
            }
            goodsAdapter.notifyDataSetChanged();

        } else {
            // The drawer unlocks only while the guide overlay is hidden.
            if (fl_guide_main.getVisibility() == View.GONE) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            searchPerformed = false;
            stvMain.setSortIsShow(true);
            stvMain.showShareButton();
            IndexFeedItemData.Companion.normalize(data);
            if (data != null && !CollectionUtils.isEmpty(data.getFeedList())) {
                if (pageIndex == 1) {
                    goodsAdapter.removeFooter();
                    feedItems.clear();
                    goodsAdapter.notifyDataSetChanged();
                }
                // A page with fewer than 10 items, half the page size of 20, is taken as the last
                // one. 9 items give 18 < 20 and end paging; 10 give 20 and leave it on. A page of
                // a single item also scrolls to the end.
                if (data.getFeedList().size() * 2 < 20) {
                    rvMain.setHasMore(false);
                    goodsAdapter.addFooter();
                    if (data.getFeedList().size() <= 1) {
                        rvMain.scrollToLast();
                    }
                }

                feedItems.addAll(data.getFeedList());
                if (!CollectionUtils.isEmpty(feedItems)) {
                    // The arguments are the first index and the count of the appended items, e.g. 20
                    // existing plus 10 new gives 20 and 10.
                    goodsAdapter.notifyItemRangeInserted(feedItems.size() - data.getFeedList().size(), data.getFeedList().size());
                }
            }
        }
    }

    /**
     * Fades the given view in. It is used only for v_bg, 100 ms after a dropdown opens.
     */
    private void showKeyboard(View view) {
        AnimationUtils2.fadeIn(view);
    }

    /**
     * On a confirm, the drawer's filters are applied and page 1 is reloaded; in either case the
     * drawer closes.
     */
    @Override
    public void confirmClick(boolean sureClick) {
        if (sureClick) {
            applyFilter();
        }
        mDrawerLayout.closeDrawer(ssl_view);
    }

    /**
     * Toggles the dropdown for the chip at this position, collapsing all other chips. An already
     * expanded chip hides the list and the background. Otherwise the list gets that parent's
     * children, each tagged with the parent name, or is cleared; then the filter panel shows and
     * the background fades in 100 ms later.
     */
    @Override
    public void filterClick(int position) {
        if (CollectionUtils.isEmpty(filterItemViews))
            return;

        if (CollectionUtils.isEmpty(filterList))
            return;

        for (int i = 0; i < filterItemViews.size(); i++) {
            SearchFilterItemView view = filterItemViews.get(i);
            if (view.position != position) {
                view.setExpanded(false);
            } else {
                selectedFilterItem = view;
            }
        }

        if (selectedFilterItem != null) {
            if (selectedFilterItem.expanded) {
                sl_view.hide(sl_view, null);
                hideKeyboard(v_bg);
            } else {
                ArrayList<FilterChild> sonList = new ArrayList<>();
                if (selectedFilterItem.position <= filterList.size()) {
                    if (!CollectionUtils.isEmpty(filterList.get(selectedFilterItem.position).getSonList())) {
                        for (FilterChild son : filterList.get(selectedFilterItem.position).getSonList()) {
                            son.setParentName(filterList.get(selectedFilterItem.position).getParentName());
                            sonList.add(son);
                        }
                    }
                }
                if (!CollectionUtils.isEmpty(sonList)) {
                    sl_view.setItems(sonList, filterList.get(selectedFilterItem.position).getParentId());
                } else {
                    sl_view.clearItems();
                }
                fl_filter_main.setVisibility(View.VISIBLE);
                sl_view.show(sl_view);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard(v_bg);
                    }
                }, 100);

            }
        }
    }

    /**
     * The title's search button searches the field's text as typed.
     */
    @Override
    public void goSearch() {
        search(stvMain.getEditText().getText().toString(), false);
    }

    /**
     * Requests suggestions for the trimmed text. Empty text sends nothing and leaves the old
     * suggestions in the adapter, and replies with null data are ignored.
     */
    public void keyWordsRequest(String word) {
        if (!TextUtils.isEmpty(word)) {
            String trimWord = trimInnerSpaceStr(word);
            if (trimWord.length() > 0) {
                SearchRequester.getInstance().search(trimWord, new SearchCallback<SearchKeyWordBean>() {

                    @Override
                    public void onResult(SearchKeyWordBean data) {
                        if (data.getData() != null) {
                            associationAdapter.setItems(data.getData().getKeywords());
                        }
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                    }
                });
            }
        }

    }

    /**
     * Prefetches once the shown position is within the last five items of a list of at least 10
     * items. With 20 items, that is from position 15 on. It does not fire while a load is running
     * or after paging has ended.
     */
    @Override
    public void onCurrentItemIndex(int position) {
        // 接近列表末尾时预加载下一页
        if (!loadingMore && feedItems.size() >= 10 && rvMain.hasMore && position > feedItems.size() - 6) {
            loadingMore = true;
            pageIndex++;
            loadGoods(false, false);
        }
    }

    /**
     * Releases the alarm receiver and the EventBus subscription taken in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Searches on the keyboard's Search action or on Enter; empty text shows a hint toast instead.
     * Returning true stops the editor from handling the key itself.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true; // the key up of a handled Enter
            if (TextUtils.isEmpty(stvMain.getEditText().getText().toString())) {
                showToast("您什么都还没输入");
                return true;
            }
            search(stvMain.getEditText().getText().toString(), false);

            return true;
        }
        return false;
    }

    /**
     * 筛选条件
     */
    @Override
    public void onItemClick(FilterChild filterChild, String parentId) {
        // With a chip open, updates its label ("全部" resets it to the parent name) and collapses
        // it. The query refreshes only when the list reports closed through the callback. With no
        // chip selected, the query refreshes at once.
        if (selectedFilterItem != null) {
            if (TextUtils.equals(filterChild.getName(), "全部")) {
                selectedFilterItem.setKey(filterChild.getParentName());
                selectedFilterItem.setIsChoseItem(false);
                selectedFilterItem.setExpanded(false);
            } else {
                selectedFilterItem.setKey(filterChild.getName());
                selectedFilterItem.setIsChoseItem(true);
                selectedFilterItem.setExpanded(false);
            }
            hideKeyboard(v_bg);
            sl_view.hide(sl_view, new SearchFilterListView.CloseCallback() {
                @Override
                public void close() {
                    refreshFilterQuery();
                }
            });
        } else {
            refreshFilterQuery();
        }
    }

    /**
     * Back closes the filter drawer when it is open; otherwise it closes this screen and any
     * SearchActivity. The event is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mDrawerLayout.isDrawerOpen(ssl_view)) {
                mDrawerLayout.closeDrawer(ssl_view);
            } else {
                finish();
                ActivityTracker.getInstance().finishActivitiesOfClass(SearchActivity.class);
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A pull-up load is skipped while a page is loading. Otherwise it fetches the next page, and
     * loadGoods steps pageIndex back if the device is offline.
     */
    @Override
    public void onLoadMore() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        pageIndex++;
        loadGoods(false, false);
    }

    /**
     * Sets sl_view's top margin to one of two offsets as the app bar moves. An offset of 0 (fully
     * expanded) uses expandedTopOffset, an offset at or past the scroll range (fully collapsed)
     * uses collapsedTopOffset, and partial offsets change nothing. With a range of 300 px, -300
     * counts as collapsed. The early returns skip the update when the top already matches.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (sl_view.getTop() == expandedTopOffset) {
                return;
            }
            if (expandedTopOffset == 0) {
                expandedTopOffset = -ScreenUtils.dpToPx(74.0F);
            }
            slidingLayoutParams.topMargin = expandedTopOffset;
            sl_view.setLayoutParams(slidingLayoutParams);
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {

            if (sl_view.getTop() == collapsedTopOffset) {
                return;
            }
            if (collapsedTopOffset == 0) {
                collapsedTopOffset = -ScreenUtils.dpToPx(154.0F);
            }
            slidingLayoutParams.topMargin = collapsedTopOffset;
            sl_view.setLayoutParams(slidingLayoutParams);


        }

    }

    /**
     * Trims the surrounding whitespace, logs the result and returns it; inner spaces stay.
     */
    public String trimInnerSpaceStr(String str) {
        str = str.trim();
        while (str.startsWith(" ")) {
            str = str.substring(1, str.length()).trim();
        }
        while (str.endsWith(" ")) {
            str = str.substring(0, str.length() - 1).trim();
        }
        DVDLog.d("savestr", str + "123");
        return str;
    }

    /**
     * After a visitor-status change, the screen restarts on return: it finishes and relaunches
     * itself in a new task with the same extras.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRestart) {
            finish();
            Intent intent = new Intent(getApplicationContext(), getClass());
            intent.putExtras(getIntent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent event) {
        // A visitor status change restarts the screen on the next resume. A session change reloads
        // at once from page 1 with the current filters.
        if (event.hasChangedKey("key_visitor_status")) {
            needRestart = true;
        }
        if (event.hasChangedKey("key_sess_key")) {
            pageIndex = 1;
            loadGoods(false, true);
        }
    }


    /**
     * Handles the title's sort row by item label. "综合" and "销量优先" set sortKey to "1" and "2" and
     * keep sortOrder; "价格" sets "3" with an order taken from the price view's state; each of these
     * reloads page 1. "筛选" opens or closes the drawer to match the item's expanded state. Any open
     * dropdown is closed afterwards.
     */
    @Override
    public void searchTitleItemOnclick(SearchBaseView view) {
        switch (view.getKey()) {
            case "综合":
                sortKey = "1";
                pageIndex = 1;
                loadGoods(false, false);
                break;
            case "销量优先":
                sortKey = "2";
                pageIndex = 1;
                loadGoods(false, false);
                break;
            case "价格":
                sortKey = "3";
                // State 1 sorts ascending, states 0 and 2 sort descending, and any other value
                // keeps the previous order.
                switch (((SearchSortPriceView) view).sortState) {
                    case 0:
                        sortOrder = "desc";
                        break;
                    case 1:
                        sortOrder = "asc";
                        break;
                    case 2:
                        sortOrder = "desc";
                        break;
                }
                pageIndex = 1;
                loadGoods(false, false);
                break;
            case "筛选":
                // Kept so that closing the drawer can check this item's state.
                currentSortView = view;
                if (selectedFilterItem != null) {
                    if (selectedFilterItem.expanded) {
                        selectedFilterItem.setExpanded(false);
                        hideKeyboard(v_bg);
                        sl_view.hide(sl_view, null);
                    }
                }
                if (view.expanded) {
                    mDrawerLayout.openDrawer(ssl_view);
                    hideKeyboardDelayed();
                } else {
                    mDrawerLayout.closeDrawer(ssl_view);
                }
                break;


        }
        if (this.sl_view.expanded) {
            hideKeyboard(v_bg);
            sl_view.hide(sl_view, null);
        }
    }
}
