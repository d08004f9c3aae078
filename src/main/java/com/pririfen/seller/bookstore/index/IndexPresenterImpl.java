/*
 * Drives a book store index screen built on a RecyclerView feed: the first page comes from a
 * FeedFlow, which may show cached data first, and later pages are appended as the user scrolls.
 * Below a sign title item the list shows one of two tab lists (tab 1 uses the hot sign list
 * endpoint, tab 2 the mine sign list endpoint). Each tab keeps its own item store, page counter,
 * has-more flag and saved scroll position, so switching tabs rebuilds the list tail and restores
 * that tab's place. The isRequesting flag is shared by refresh and paging so only one request runs
 * at a time. Outside events patch counters and play state on shown items in place.
 */
package com.pririfen.seller.bookstore.index;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.bean.ListenNumChangeEvent;
import com.pririfen.seller.bookstore.record.BookStoreRecordEvent;
import com.pririfen.seller.bookstore.view.MyLinearLayoutManager;
import com.pririfen.seller.dvdbusiness.player.bean.AudioPlayerEvent;
import com.pririfen.seller.feed.FeedFlow;
import com.pririfen.seller.feedflow.listener.FeedFlowListener;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.bookstore.BookStoreIndexSend;
import com.pririfen.seller.httpV3.model.bookstore.MoreDataSend;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.template.bean.FeedItemTitleData;
import com.pririfen.seller.template.bean.RecordTabSelectEvent;
import com.pririfen.seller.template.item.TtBookStoreSignTitleFeedItem;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.view.sticky.StaLayout;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter that owns the feed state. start() must run before any other call, because the scroll
 * listener and the network callback both use layoutManager, which is set in initRecyclerScroll.
 */
public class IndexPresenterImpl implements BookStorePresenter {
    /**
     * Rows the adapter shows. After the flow is built this is the FeedFlow's own list, so changes
     * here followed by notifyDataChanged() reach the screen.
     */
    private ArrayList<FeedItemContent> feedItems = new ArrayList<>();

    /**
     * Every item loaded so far for tab 1, kept so onTabSelected can rebuild the list tail without
     * a new request.
     */
    private ArrayList<FeedItemContent> hotItems = new ArrayList<>();
    /**
     * Every item loaded so far for tab 2, used the same way as hotItems.
     */
    private ArrayList<FeedItemContent> mineItems = new ArrayList<>();
    private BookStoreView view;
    private RecyclerView recyclerView;
    private StaLayout staLayout;
    /**
     * Index of the first item whose template id is the sign title; it stays -1 until one is found,
     * and then tab switches clear the whole list.
     */
    private int signTitlePosition = -1;
    /**
     * Selected tab: 1 for the hot list, 2 for the mine list; other values make paging and tab
     * switching do nothing.
     */
    private int tabType = 1;
    /**
     * Page number sent on the next hot request; it goes up only after a non-empty page comes back
     * and is set back to 1 by resetState.
     */
    private int hotPageIndex = 1;
    private int minePageIndex = 1;
    /**
     * Request gate: true means no request is running. refresh and requestFeedPage set it to false,
     * and every success or failure callback sets it back to true.
     */
    private boolean isRequesting = true;
    private boolean hasMoreMine = true;
    private boolean hasMoreHot = true;
    /**
     * First visible adapter position from the last scroll, used as the start of the window that
     * updateItemCounter searches.
     */
    private int firstVisiblePosition = 0;
    /**
     * Saved first visible position and pixel top offset for each tab, written while scrolling and
     * used to restore the view after a reload or tab switch.
     */
    private int hotPosition = 0;
    private int minePosition = 0;
    private int hotOffset;
    private int mineOffset;
    private MyLinearLayoutManager layoutManager;
    private FeedFlow feedList;
    /**
     * Callbacks from the FeedFlow for the first page: cached data, fresh network data, or an
     * error.
     */
    private FeedFlowListener feedListener = new FeedFlowListener() {
        // Cached data only loads the web url; the list rows and tab state are left as they are. A
        // null data object passes null to loadUrl.
        @Override
        public void onCacheLoaded(FeedFlow feedFlow, IndexFeedItemBean response) {
            IndexFeedItemData data = response.getData();
            String json = null;
            if (data != null) {
                json = data.getWebUrl();
            }
            view.loadUrl(json);
        }

        // A fresh first page resets all paging state and rebuilds the list from the response, then
        // restores the current tab's scroll position. If the saved position is past the new end it
        // scrolls to the last row instead: for example, with 12 rows and hotPosition 20 it scrolls
        // to position 11 with hotOffset.
        @Override
        public void onNetworkLoaded(FeedFlow feedFlow, IndexFeedItemBean response) {
            resetState();
            IndexFeedItemData indexFeedItemData = response.getData();
            IndexFeedItemData.Companion.normalize(indexFeedItemData);
            // The flow's list becomes feedItems again here, so later edits change what the adapter
            // shows.
            feedItems = feedFlow.getFeedItems();
            if (indexFeedItemData != null) {
                if (indexFeedItemData.getFeedList() != null) {
                    feedItems.addAll(indexFeedItemData.getFeedList());
                }
                if (indexFeedItemData.getHotFeedList() != null) {
                    hotItems.addAll(indexFeedItemData.getHotFeedList());
                }
                if (indexFeedItemData.getMineFeedList() != null) {
                    mineItems.addAll(indexFeedItemData.getMineFeedList());
                }
                switch (tabType) {
                    case 1:
                        feedItems.addAll(indexFeedItemData.getHotFeedList());
                        if (hotPosition > feedItems.size() - 1) {
                            layoutManager.scrollToPositionWithOffset(feedItems.size() - 1, hotOffset);
                        } else
                        {
                            layoutManager.scrollToPositionWithOffset(hotPosition, hotOffset);
                        }
                        break;
                    case 2:
                        feedItems.addAll(indexFeedItemData.getMineFeedList());
                        if (minePosition > feedItems.size() - 1) {
                            layoutManager.scrollToPositionWithOffset(feedItems.size() - 1, mineOffset);
                        } else
                        {
                            layoutManager.scrollToPositionWithOffset(minePosition, mineOffset);
                        }
                        break;
                }

            }
            // Runs the entry animation and rebinds the adapter before the sign title search and
            // the url reload.
            scheduleLayoutAnimation(recyclerView);
            // Only the first matching title counts because of the break, so signTitlePosition is
            // the lowest index whose template id is the sign title.
            for (int i = 0; i < feedItems.size(); i++) {
                FeedItemContent content = feedItems.get(i);
                if (content == null) {
                    continue;
                }
                FeedItemTemplate template = content.getTemplate();
                if (template == null) {
                    continue;
                }
                if (template instanceof FeedItemTitleData) {
                    if (TextUtils.equals(((FeedItemTitleData) template).getTplId(), "tt_book_store_sign_title")) {
                        signTitlePosition = i;
                        break;
                    }
                }

            }
            String json = null;
            if (response.getData() != null) {
                json = response.getData().getWebUrl();
            }
            view.reloadUrl(json);
            // Reopens the gate that refresh closed, so paging and later refreshes can run.
            isRequesting = true;
        }

        // The first flag tells the view whether the list is empty. The message is the no-network
        // string when the response has no data; otherwise ApiErrorHelper builds it.
        @Override
        public void onError(FeedFlow feedFlow, ApiResponse response) {
            view.showError(feedFlow.getFeedItems().isEmpty(), response.getCode(), response.getData() == null ? ResourceUtils.getString(R.string.course_load_more_no_net) : ApiErrorHelper.getErrorMessage(response));
            isRequesting = true;
        }
    };

    /**
     * Only stores the views; no listener or feed exists until start() runs.
     */
    IndexPresenterImpl(BookStoreView view, RecyclerView recyclerView, StaLayout staLayout) {
        this.view = view;
        this.recyclerView = recyclerView;
        this.staLayout = staLayout;
    }

    /**
     * Publishes the current tab to the sign title item through a static field, caches the layout
     * manager, and attaches the listener that saves per-tab positions and starts paging.
     */
    private void initRecyclerScroll() {
        TtBookStoreSignTitleFeedItem.selectedTab = tabType;
        layoutManager = (MyLinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Runs on every scroll step, so it refreshes the saved positions and may call
            // loadNextPage many times; requestFeedPage's gate and has-more flags drop the repeated
            // calls.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = layoutManager.getItemCount();
                // The last completely visible item is NO_POSITION when no row fits fully on
                // screen, for example a row taller than the RecyclerView; then the last partly
                // visible row is used.
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItem == RecyclerView.NO_POSITION) {
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                }
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // remember the scroll position of each tab separately
                switch (tabType) {
                    case 1:
                        hotPosition = layoutManager.findFirstVisibleItemPosition();
                        // The offset is the saved row's top in pixels, so negative when it is
                        // partly scrolled off; if no view is bound at that position the old offset
                        // is kept.
                        View view = layoutManager.findViewByPosition(hotPosition);
                        if (view != null) {
                            hotOffset = view.getTop();
                        }
                        break;
                    case 2:
                        minePosition = layoutManager.findFirstVisibleItemPosition();
                        View minView = layoutManager.findViewByPosition(minePosition);
                        if (minView != null) {
                            mineOffset = minView.getTop();
                        }
                        break;

                }
                // load the next page once the last third of the list is reached
                if (lastVisibleItem > totalItemCount - totalItemCount / 3) {
                    // Integer division sets the threshold: with 30 items, 30 - 30 / 3 = 20, so
                    // paging starts once position 21 is the last visible one; with 2 items, 2 - 0
                    // = 2, which no position reaches.
                    loadNextPage();
                }
            }
        });
    }

    /**
     * Updates items whose template id equals tplId, but only in the first 16 rows. Several rows
     * can match, and notifyDataChanged runs once for each match.
     */
    private void updateItemsByEvent(String tplId, Object obj) {
        // Upper index bound: with 10 items it is 9, with 40 items it is 15, and with an empty list
        // it is -1, so the loop does not run.
        int max = feedItems.size() <= 15 ? feedItems.size() - 1 : 15;
        for (int i = 0; i <= max; i++) {
            FeedItemContent content = feedItems.get(i);
            if (content == null) {
                continue;
            }
            FeedItemTemplate template = content.getTemplate();
            if (template == null) {
                continue;
            }
            if (TextUtils.equals(template.getTplId(), tplId)) {
                if (template instanceof FeedItemBodyData) {
                    FeedItemBodyData bodyData = (FeedItemBodyData) template;
                    switch (tplId) {
                        case "bd_book_store_my_message":
                            bodyData.setThumbsUpNum("0");
                            bodyData.setCommentNum("0");
                            feedList.notifyDataChanged();
                            break;
                        case "bd_book_store_selection":
                            if (obj instanceof ListenNumChangeEvent) {
                                ListenNumChangeEvent changeEvent = (ListenNumChangeEvent) obj;
                                for (Map.Entry<String, String> entry : changeEvent.getMap().entrySet()) {
                                    if (TextUtils.equals(bodyData.getMusicId(), entry.getKey())) {
                                        bodyData.setNum(entry.getValue());
                                    }
                                }

                            } else if (obj instanceof AudioPlayerEvent) {
                                AudioPlayerEvent playerEvent = (AudioPlayerEvent) obj;
                                // Marks a row as playing only when its music id matches the event
                                // and the play status is 2; every other matching selection row is
                                // set to not playing.
                                bodyData.set$mPlaying(TextUtils.equals(bodyData.getMusicId(), playerEvent.getMusicId()) && (playerEvent.getPlayStatus() == 2));
                            }
                            feedList.notifyDataChanged();
                            break;
                    }
                }

            }
        }
    }

    /**
     * Requests one page for a tab endpoint. It returns early if a request is running or that tab
     * has no more pages; otherwise it closes the gate and sends the request.
     */
    private void requestFeedPage(final String url, String indexPage, String pageSize) {
        if (!isRequesting) {
            return;
        }

        if ("/mg/content/bookstore/index_hot_sign_list".equals(url)) {
            if (!hasMoreHot) {
                return;
            }
        }
        if ("/mg/content/bookstore/index_mine_sign_list".equals(url)) {
            if (!hasMoreMine) {
                return;
            }
        }
        // Closed before the async send so scroll events that arrive before the reply cannot start
        // a second request.
        isRequesting = false;
        MoreDataSend send = new MoreDataSend(url);
        send.setPageIndex(indexPage);
        send.setPageSize(pageSize);
        ApiHttpManager.sendAsync(send, IndexFeedItemBean.class, new ApiHttpManager.ApiCallback<IndexFeedItemBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                isRequesting = true;
                view.showToast(response.getData() == null ? ResourceUtils.getString(R.string.course_load_more_no_net) : ApiErrorHelper.getErrorMessage(response));
            }

            // Reopens the gate first and calls view.onEmpty() on every reply. Nothing else happens
            // unless the code is 0 and the list already has rows.
            @Override
            public void onSuccess(IndexFeedItemBean indexFeedItemBean) {
                isRequesting = true;
                view.onEmpty();
                if (indexFeedItemBean.getCode() == 0) {
                    // If a refresh has cleared the list, the page is dropped and the page counter
                    // is not advanced.
                    if (feedItems.size() == 0) {
                        return;
                    }
                    IndexFeedItemData itemData = indexFeedItemBean.getData();
                    IndexFeedItemData.Companion.normalize(itemData);
                    if (itemData != null) {
                        List<FeedItemContent> hotFeedList = itemData.getHotFeedList();
                        List<FeedItemContent> mineFeedList = itemData.getMineFeedList();
                        switch (url) {
                            case "/mg/content/bookstore/index_hot_sign_list":
                                if (hotFeedList != null && hotFeedList.size() > 0) {
                                    hotPageIndex++;
                                    hotItems.addAll(itemData.getHotFeedList());
                                    // A page shorter than the page size of 10 is taken as the last
                                    // one; for example 7 items sets hasMoreHot to false, and an
                                    // empty page leaves the flag and counter unchanged.
                                    if (hotFeedList.size() < 10) {
                                        hasMoreHot = false;
                                    }
                                }

                                break;
                            case "/mg/content/bookstore/index_mine_sign_list":
                                if (mineFeedList != null && mineFeedList.size() > 0) {
                                    minePageIndex++;
                                    mineItems.addAll(itemData.getMineFeedList());
                                    if (mineFeedList.size() < 10) {
                                        hasMoreMine = false;
                                    }
                                }

                                break;


                        }
                        // Appends whichever list matches the current tab, not the url, so a reply
                        // that carries only the other tab's list is stored but not shown.
                        switch (tabType) {
                            case 1:
                                if (hotFeedList != null && hotFeedList.size() != 0) {
                                    feedItems.addAll(hotFeedList);
                                    feedList.notifyDataChanged();
                                }
                                break;
                            case 2:
                                if (mineFeedList != null && mineFeedList.size() != 0) {
                                    feedItems.addAll(mineFeedList);
                                    feedList.notifyDataChanged();
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears all three item lists and sets paging and the sign title index back to their start
     * values. Saved scroll positions and the selected tab are kept, so a reload can return to
     * them.
     */
    private void resetState() {
        feedItems.clear();
        mineItems.clear();
        hotItems.clear();
        hotPageIndex = 1;
        minePageIndex = 1;
        signTitlePosition = -1;
        hasMoreHot = true;
        hasMoreMine = true;
    }

    /**
     * Loads the book store layout animation, rebinds every row with notifyDataSetChanged, then
     * schedules the animation for the next layout pass.
     */
    private void scheduleLayoutAnimation(RecyclerView recyclerView) {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_anim_book_store_index);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Applies a counter change to the first body item whose id matches the event and that lies in
     * a window of up to 11 rows from the first visible one, then returns after one
     * notifyDataChanged.
     */
    private void updateItemCounter(BookStoreRecordEvent bookStoreRecordEvent) {
        // Window end, capped at the last index: with firstVisiblePosition 5 and 30 items it is 15;
        // with 8 items it is 7.
        int endIndex = firstVisiblePosition + 10 > feedItems.size() - 1 ? feedItems.size() - 1 : firstVisiblePosition + 10;
        for (int i = firstVisiblePosition; i <= endIndex; i++) {
            FeedItemContent content = feedItems.get(i);
            if (content == null) {
                continue;
            }
            FeedItemTemplate template = content.getTemplate();
            if (template == null) {
                continue;
            }
            if (template instanceof FeedItemBodyData) {
                FeedItemBodyData bodyData = (FeedItemBodyData) template;
                if (!TextUtils.isEmpty(bodyData.getId()) && bodyData.getId().equals(bookStoreRecordEvent.getId())) {
                    switch (bookStoreRecordEvent.getType()) {
                        case 102:
                            // Besides setting the like count, this marks the item as praised with
                            // the string "1".
                            bodyData.setThumbsUpNum(bookStoreRecordEvent.getNum());
                            bodyData.setPraised("1");
                            break;
                        case 103:
                            bodyData.setShareNum(bookStoreRecordEvent.getNum());
                            break;
                        case 104:
                            bodyData.setCommentNum(bookStoreRecordEvent.getNum());
                            break;
                        case 105:
                            bodyData.setCommentNum(bookStoreRecordEvent.getNum());
                            break;
                    }
                    feedList.notifyDataChanged();
                    return;
                }

            }

        }
    }

    /**
     * Requests the current tab's next page with a page size of 10; other tab values request
     * nothing.
     */
    public void loadNextPage() {
        switch (tabType) {
            case 1:
                requestFeedPage("/mg/content/bookstore/index_hot_sign_list", String.valueOf(hotPageIndex), "10");
                break;
            case 2:
                requestFeedPage("/mg/content/bookstore/index_mine_sign_list", String.valueOf(minePageIndex), "10");
                break;
        }


    }

    /**
     * Shares the gate with paging, so a refresh is ignored while any request runs. The first call
     * builds the FeedFlow with cache, listener and footer and binds the sticky layout; later calls
     * only send the index request again.
     */
    @Override
    public void refresh() {
        if (!isRequesting) {
            return;
        }
        isRequesting = false;
        BookStoreIndexSend indexSend = new BookStoreIndexSend("/mg/content/bookstore/index");
        if (feedList != null) {
            feedList.refresh(indexSend);
        } else {
            FeedFlow.Builder builder = new FeedFlow.Builder(indexSend);
            builder.setRecyclerView(recyclerView);
            builder.setListener(feedListener);
            builder.setUseCache(true);
            feedList = builder.build();
            View footer = LayoutInflater.from(CommonApplication.getApp().getApplicationContext()).inflate(R.layout.footer_book_store_index, recyclerView, false);
            feedList.setFooterView(footer);
            // feedItems is taken from the new flow so both point to the same list from the start.
            feedItems = feedList.getFeedItems();
            staLayout.bindRecyclerView(recyclerView);
        }
    }

    /**
     * Types 100, 101 and 106 reload the whole index; 102 to 105 patch a single visible item; any
     * other type is ignored.
     */
    @Override
    public void onUserRecordChanged(BookStoreRecordEvent bookStoreRecordEvent) {
        switch (bookStoreRecordEvent.getType()) {
            case 100:
                refresh();
                break;
            case 101:
                refresh();
                break;
            case 102:
                updateItemCounter(bookStoreRecordEvent);
                break;
            case 103:
                updateItemCounter(bookStoreRecordEvent);
                break;
            case 104:
                updateItemCounter(bookStoreRecordEvent);
                break;
            case 105:
                updateItemCounter(bookStoreRecordEvent);
                break;
            case 106:
                refresh();
                break;
        }
    }

    /**
     * Allowed only before the feed exists or while it has no rows.
     */
    @Override
    public boolean canPullToRefresh() {
        return feedList == null || feedList.getFeedItems().isEmpty();
    }

    @Override
    public void onListenNumChanged(ListenNumChangeEvent listenNumChangeEvent) {
        updateItemsByEvent("bd_book_store_selection", listenNumChangeEvent);
    }

    /**
     * A change to the visitor status key sends the user back to tab 1 and reloads, keeping the
     * sign title item's static tab in step.
     */
    @Override
    public void onUserDataChanged(AccountDataChangedEvent dataChangedEvent) {
        if (dataChangedEvent.hasChangedKey("key_visitor_status")) {
            tabType = 1;
            TtBookStoreSignTitleFeedItem.selectedTab = tabType;
            refresh();
        }
    }

    /**
     * Clears the like and comment counts on the my message rows among the first 16.
     */
    @Override
    public void onEnterMessageList() {
        updateItemsByEvent("bd_book_store_my_message", null);
    }

    /**
     * Updates the playing flag of selection rows among the first 16 for the reported music id.
     */
    @Override
    public void onPlayStatusChange(AudioPlayerEvent audioPlayerEvent) {
        updateItemsByEvent("bd_book_store_selection", audioPlayerEvent);
    }

    /**
     * Rebuilds the list tail from the selected tab's stored items, then decides where to scroll.
     * This needs the sign title index from the last network load.
     */
    @Override
    public void onTabSelected(RecordTabSelectEvent event) {
        tabType = event.getType();
        // replace everything below the sign title with the selected tab's items
        switch (event.getType()) {
            case 1:
                // Removes from the end down to just after the sign title, so the rows above it,
                // and the title itself, stay in place.
                for (int i = feedItems.size() - 1; i > signTitlePosition; i--) {
                    feedItems.remove(i);
                }
                feedItems.addAll(hotItems);
                feedList.notifyDataChanged();
                // If the saved position is now past the end, it scrolls to the last row. If the
                // other tab's position is above the title and the title is off-screen or below the
                // sticky offset, this tab takes that position without scrolling, because the
                // header rows did not move. If this tab's saved position is above the title, it
                // puts the title just below the sticky header. Otherwise it restores the saved
                // position and offset.
                if (hotPosition > feedItems.size() - 1) {
                    feedList.scrollTo(feedItems.size() - 1);
                } else if (minePosition < signTitlePosition && (layoutManager.findViewByPosition(signTitlePosition) == null || layoutManager.findViewByPosition(signTitlePosition).getTop() > staLayout.getOffset())) {
                    hotPosition = minePosition;
                } else if (hotPosition < signTitlePosition) {
                    // Before API 20 the title is placed 44dp from the top; from API 20 on the
                    // status bar height is added to that offset.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        layoutManager.scrollToPositionWithOffset(signTitlePosition, ScreenUtils.dpToPx(44.0F));
                    } else {
                        layoutManager.scrollToPositionWithOffset(signTitlePosition, StatusBarUtil.getStatusBarHeight(CommonApplication.getApp().getApplicationContext()) + ScreenUtils.dpToPx(44.0F));
                    }
                } else {
                    layoutManager.scrollToPositionWithOffset(hotPosition, hotOffset);
                }
                break;
            case 2:
                for (int i = feedItems.size() - 1; i > signTitlePosition; i--) {
                    feedItems.remove(i);
                }
                feedItems.addAll(mineItems);
                feedList.notifyDataChanged();
                if (minePosition > feedItems.size() - 1) {
                    feedList.scrollTo(feedItems.size() - 1);
                } else if (hotPosition < signTitlePosition && (layoutManager.findViewByPosition(signTitlePosition) == null || layoutManager.findViewByPosition(signTitlePosition).getTop() > staLayout.getOffset())) {
                    minePosition = hotPosition;
                } else if (minePosition < signTitlePosition) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        layoutManager.scrollToPositionWithOffset(signTitlePosition, ScreenUtils.dpToPx(44.0F));
                    } else {
                        layoutManager.scrollToPositionWithOffset(signTitlePosition, StatusBarUtil.getStatusBarHeight(CommonApplication.getApp().getApplicationContext()) + ScreenUtils.dpToPx(44.0F));
                    }
                } else {
                    layoutManager.scrollToPositionWithOffset(minePosition, mineOffset);
                }
                break;
        }
    }

    /**
     * The listener must be attached first so layoutManager is set before the first load callback
     * uses it.
     */
    @Override
    public void start() {
        initRecyclerScroll();
        refresh();
    }
}
