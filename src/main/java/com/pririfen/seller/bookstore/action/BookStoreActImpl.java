/*
 * Keeps the client state for one book-store activity identified by actId. refresh fetches the
 * activity detail, replaces data and seeds the first page of the latest, hot and mine feed caches,
 * while loadPage appends the next page of the current category, using the cache's page count as
 * the page index. Results and errors reach the single listener from async callbacks. requestSeq
 * drives isLoading, latestRefreshId drops superseded refresh responses, and feedsGeneration drops
 * pages requested before the caches were last cleared.
 */
package com.pririfen.seller.bookstore.action;

import android.text.TextUtils;
import android.util.SparseArray;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.bookstore.bean.BookStoreActReceive;
import com.pririfen.seller.bookstore.bean.BookStoreActSend;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BookStoreActImpl implements BookStoreAct {
    /**
     * Sequence of the refresh being awaited, or 0 when none is; isLoading reads it. A response
     * resets it only if its own id is still the newest, so with refreshes 1 and 2 in flight, the
     * answer to 1 leaves it at 2 and isLoading stays true until 2 answers.
     */
    private int requestSeq;
    /**
     * Id of the most recently issued refresh. It never goes back to 0, so older responses can be
     * told apart.
     */
    private int latestRefreshId;
    /**
     * Changes whenever refresh clears the feed caches, so pages requested before that are not
     * stored.
     */
    private int feedsGeneration;
    private final String actId;
    private BookStoreActReceive.Data data;
    private Listener listener;
    /**
     * Feed caches per category, keyed by page index 0, 1, 2 in the order pages were stored; each
     * cache's size is the next page index loadPage asks for. Only refresh clears them.
     */
    private final SparseArray<List<FeedItemContent>> latestFeeds = new SparseArray<>();
    private final SparseArray<List<FeedItemContent>> hotFeeds = new SparseArray<>();
    private final SparseArray<List<FeedItemContent>> mineFeeds = new SparseArray<>();

    /**
     * setCategory may replace this with any string or null; loadPage reports anything but latest,
     * hot or mine as an error.
     */
    private String category = "latest";

    /**
     * Filled lazily by getCategoryInfo and setCategoryLoaded and emptied whenever the newest
     * refresh response arrives, so loaded flags and positions do not outlive a refresh.
     */
    private HashMap<String, CategoryInfoImpl> categoryInfos = new HashMap<>();
    /**
     * Milliseconds, from the last refresh response carrying a parseable sys_time; 0 until then.
     */
    private long serverTime;

    BookStoreActImpl(String actId) {
        this.actId = actId;
    }

    /**
     * Normalizes one page and appends it at key size(), keeping keys contiguous. The list read
     * back after normalize, not the argument, is stored and returned; if it is null nothing is
     * stored, the page count stays put and null is returned. storeMineFeeds and storeLatestFeeds
     * do the same for their own caches.
     */
    private List<FeedItemContent> storeHotFeeds(List<FeedItemContent> feedItems) {
        IndexFeedItemData indexFeedItemData = new IndexFeedItemData();
        indexFeedItemData.setFeedList(feedItems);
        IndexFeedItemData.Companion.normalize(indexFeedItemData);
        if (indexFeedItemData.getFeedList() != null) {
            List<FeedItemContent> normalizedFeeds = indexFeedItemData.getFeedList();
            hotFeeds.put(hotFeeds.size(), normalizedFeeds);
            return normalizedFeeds;
        }
        return null;
    }

    private List<FeedItemContent> storeMineFeeds(List<FeedItemContent> feedItems) {
        IndexFeedItemData indexFeedItemData = new IndexFeedItemData();
        indexFeedItemData.setFeedList(feedItems);
        IndexFeedItemData.Companion.normalize(indexFeedItemData);
        if (indexFeedItemData.getFeedList() != null) {
            List<FeedItemContent> normalizedFeeds = indexFeedItemData.getFeedList();
            mineFeeds.put(mineFeeds.size(), normalizedFeeds);
            return normalizedFeeds;
        }
        return null;
    }

    private List<FeedItemContent> storeLatestFeeds(List<FeedItemContent> feedItems) {
        IndexFeedItemData indexFeedItemData = new IndexFeedItemData();
        indexFeedItemData.setFeedList(feedItems);
        IndexFeedItemData.Companion.normalize(indexFeedItemData);
        if (indexFeedItemData.getFeedList() != null) {
            List<FeedItemContent> normalizedFeeds = indexFeedItemData.getFeedList();
            latestFeeds.put(latestFeeds.size(), normalizedFeeds);
            return normalizedFeeds;
        }
        return null;
    }

    /**
     * Creates the entry when absent, as getCategoryInfo does, so a flag can be set for a category
     * nobody has queried yet.
     */
    private void setCategoryLoaded(String category, boolean loaded) {
        CategoryInfoImpl categoryInfo = categoryInfos.get(category);
        if (categoryInfo == null) {
            categoryInfo = new CategoryInfoImpl();
            categoryInfos.put(category, categoryInfo);
        }
        categoryInfo.loaded = loaded;
    }

    @Override
    public String getUserId() {
        // Null when data or its user info is missing; isLoggedIn checks the same contentId.
        return this.data == null || this.data.getUserInfo() == null ? null : this.data.getUserInfo().getContentId();
    }

    @Override
    public String getActDescription() {
        return this.data == null || this.data.getActInfo() == null ? null : this.data.getActInfo().getActDesc();
    }

    @Override
    public List<BookStoreActReceive.Title> getContentTitles() {
        return this.data == null ? null : this.data.getContentTitle();
    }

    /**
     * Appends every non-empty stored page of the current category to result in page order; a null
     * result, a null category or any other category adds nothing. E.g. latest pages of 20 and 5
     * items add 25 items.
     */
    @Override
    public void addAllFeeds(List<FeedItemContent> result) {
        if (result != null && this.category != null) {
            switch (this.category) {
                case "latest":
                    for (int i = 0, n = latestFeeds.size(); i < n; i++) {
                        List<FeedItemContent> oneFeeds = latestFeeds.get(i);
                        if (!CollectionUtils.isEmpty(oneFeeds)) {
                            result.addAll(oneFeeds);
                        }
                    }
                    break;
                case "hot":
                    for (int i = 0, n = hotFeeds.size(); i < n; i++) {
                        List<FeedItemContent> oneFeeds = hotFeeds.get(i);
                        if (!CollectionUtils.isEmpty(oneFeeds)) {
                            result.addAll(oneFeeds);
                        }
                    }
                    break;
                case "mine":
                    for (int i = 0, n = mineFeeds.size(); i < n; i++) {
                        List<FeedItemContent> oneFeeds = mineFeeds.get(i);
                        if (!CollectionUtils.isEmpty(oneFeeds)) {
                            result.addAll(oneFeeds);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public String getJoinCount() {
        // Gives "0" when data or its act info is missing, even though the count is read from data
        // rather than from the act info; an empty count also gives "0".
        if (this.data == null || this.data.getActInfo() == null) {
            return "0";
        }
        String count = this.data.getJoinNum();
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        return count;
    }

    @Override
    public String getImageUrl() {
        return this.data == null || this.data.getActInfo() == null ? null : this.data.getActInfo().getImgUri();
    }

    @Override
    public Map<String, String> getDateInfo() {
        return this.data == null || this.data.getUserInfo() == null ? null : this.data.getUserInfo().getDateInfo();
    }

    @Override
    public void loadPage() {
        // Switching on a null String throws NullPointerException, so null becomes "null" and ends
        // in the unknown-category error, e.g. "unknown category[null]".
        String category = this.category == null ? "null" : this.category;
        String pageIndex;
        switch (category) {
            case "latest":
                // The page index is the number of pages already cached: once refresh has stored
                // page 0, latest has size 1 and "1" is requested.
                pageIndex = String.valueOf(latestFeeds.size());
                break;
            case "hot":
                pageIndex = String.valueOf(hotFeeds.size());
                break;
            case "mine":
                pageIndex = String.valueOf(mineFeeds.size());
                break;
            default:
                if (this.listener != null) {
                    this.listener.onPageError(this, category, "unknown category[" + category + "]");
                }
                return;
        }
        BookStoreActSend request = new BookStoreActSend("/mg/content/bookstore/actContent");
        request.setActId(actId);
        request.setCategory(category);
        request.setPageIndex(pageIndex);
        request.setPageSize("20");
        // Captured at send time so the response is stored under the category actually requested,
        // even if setCategory changes the current one before it arrives, and so a refresh in
        // between can be detected.
        final String requested = category;
        final int generation = feedsGeneration;
        ApiHttpManager.sendAsync(request, IndexFeedItemBean.class, new ApiHttpManager.ApiCallback<IndexFeedItemBean>() {
            @Override
            public void onFailure(ApiResponse api) {
                if (listener != null) {
                    listener.onPageError(BookStoreActImpl.this, requested, ApiErrorHelper.getErrorMessage(api));
                }
            }

            @Override
            public void onSuccess(IndexFeedItemBean response) {
                // A non-OK result becomes a page error; this runs before the generation check, so
                // the error is reported even for a page requested before the last refresh.
                if (!response.isResultOk()) {
                    onFailure(response);
                    return;
                }
                // Dropped without telling the listener: the caches were cleared after this page
                // was requested, and storing it would put it at a wrong page index.
                if (generation != feedsGeneration) {
                    return;
                }
                List<FeedItemContent> normalizedFeeds = null;
                // No data or no items marks the category loaded, which isCurrentCategoryLoaded
                // then reports, and the listener gets a null list.
                if (response.getData() == null
                        || CollectionUtils.isEmpty(response.getData().getFeedList())) {
                    setCategoryLoaded(requested, true);
                    if (listener != null) {
                        listener.onListLoaded(BookStoreActImpl.this, requested, null);
                    }
                    return;
                }
                List<FeedItemContent> feedItems = response.getData().getFeedList();
                // requested can only be latest, hot or mine here, since loadPage returned before
                // sending for any other value.
                switch (requested) {
                    case "latest":
                        normalizedFeeds = storeLatestFeeds(feedItems);
                        break;
                    case "hot":
                        normalizedFeeds = storeHotFeeds(feedItems);
                        break;
                    case "mine":
                        normalizedFeeds = storeMineFeeds(feedItems);
                        break;
                }
                // A page that normalizes to nothing also marks the category loaded, and the
                // listener still gets that null or empty list.
                if (normalizedFeeds == null || normalizedFeeds.isEmpty()) {
                    setCategoryLoaded(requested, true);
                }
                if (listener != null) {
                    listener.onListLoaded(BookStoreActImpl.this, requested, normalizedFeeds);
                }
            }
        });
    }

    @Override
    public CategoryInfo getCategoryInfo(String category) {
        CategoryInfoImpl result = categoryInfos.get(category);
        if (result == null) {
            result = new CategoryInfoImpl();
            categoryInfos.put(category, result);
        }
        return result;
    }

    @Override
    public void join() {
        // Nothing local changes on success, so isJoined and getJoinCount reflect the join only
        // after the next refresh replaces data.
        BookStoreActSend request = new BookStoreActSend("/mg/content/bookstore/joinAct");
        request.setActId(actId);
        ApiHttpManager.sendAsync(request, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onFailure(ApiResponse api) {
                if (listener != null) {
                    listener.onJoinError(BookStoreActImpl.this, ApiErrorHelper.getErrorMessage(api));
                }
            }

            @Override
            public void onSuccess(FinalApiResponse response) {
                if (!response.isResultOk()) {
                    onFailure(response);
                    return;
                }
                if (listener != null) {
                    listener.onJoinSuccess(BookStoreActImpl.this);
                }
            }
        });
    }

    @Override
    public boolean hasSignDays() {
        String signDays = getActSignDay();
        // An empty value and "0" both mean no sign days. getActSignDay already maps missing data
        // to "0".
        return !TextUtils.isEmpty(signDays) && !signDays.equals("0");
    }

    @Override
    public long getServerTime() {
        return serverTime;
    }

    @Override
    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public boolean isActive() {
        // Active only when actStatus is exactly "1"; missing data or act info compares against ""
        // and gives false.
        return TextUtils.equals("1", this.data == null || this.data.getActInfo() == null ? "" : this.data.getActInfo().getActStatus());
    }

    @Override
    public boolean isJoined() {
        return this.data != null && TextUtils.equals("1", this.data.getJoinStatus());
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getCommandContent() {
        return this.data == null || this.data.getCommand() == null ? null : this.data.getCommand().getContent();
    }

    @Override
    public String getJoinDay() {
        if (this.data == null || this.data.getUserInfo() == null) {
            return "0";
        }
        String day = this.data.getUserInfo().getJoinDay();
        if (TextUtils.isEmpty(day)) {
            return "0";
        }
        return day;
    }

    @Override
    public void refresh() {
        BookStoreActSend request = new BookStoreActSend("/mg/content/bookstore/actDetail");
        request.setActId(actId);
        // Both ids advance on every call; requestSeq may later fall back to 0, latestRefreshId
        // never does.
        final int requestId = ++requestSeq;
        final int refreshId = ++latestRefreshId;
        ApiHttpManager.sendAsync(request, BookStoreActReceive.class, new ApiHttpManager.ApiCallback<BookStoreActReceive>() {
            @Override
            public void onFailure(ApiResponse api) {
                // Reset only if no newer refresh started since. Failures reach the listener
                // whether or not a newer refresh is pending.
                if (requestId == requestSeq) {
                    requestSeq = 0;
                }
                if (listener != null) {
                    listener.onRefreshError(BookStoreActImpl.this, ApiErrorHelper.getErrorMessage(api));
                }
            }

            @Override
            public void onSuccess(BookStoreActReceive data) {
                if (requestId == requestSeq) {
                    requestSeq = 0;
                }
                // A response from a superseded refresh changes nothing and notifies no one.
                if (refreshId != latestRefreshId) {
                    return;
                }
                // Category state is dropped whenever the newest refresh's response body arrives,
                // even one that is rejected just below.
                categoryInfos.clear();
                Long sysTime = StringUtilsKt.parseLongOrNull(data.getSys_time());
                if (sysTime != null) {
                    // sys_time is in seconds and serverTime in milliseconds, e.g. "12" gives
                    // 12000; it is kept even when the response is rejected below.
                    serverTime = sysTime * 1000;
                }
                // By now requestSeq is already 0, so onFailure only reports the error; data and
                // the feed caches keep their previous values.
                if (!data.isResultOk() || data.getData() == null) {
                    onFailure(data);
                    return;
                }

                // Clearing the caches and bumping feedsGeneration together makes in-flight
                // loadPage responses be dropped, so an older page cannot land after the new first
                // page.
                latestFeeds.clear();
                hotFeeds.clear();
                mineFeeds.clear();
                feedsGeneration++;
                BookStoreActImpl.this.data = data.getData();

                // Each list becomes page 0 of its cache unless normalize leaves it null, so the
                // next loadPage for that category asks for page 1.
                storeLatestFeeds(BookStoreActImpl.this.data.getNewList());
                storeHotFeeds(BookStoreActImpl.this.data.getHotList());
                storeMineFeeds(BookStoreActImpl.this.data.getMyList());

                if (listener != null) {
                    listener.onRefreshSuccess(BookStoreActImpl.this);
                }
            }
        });
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public BookStoreActReceive.Data getData() {
        return data;
    }

    @Override
    public String getActSignDay() {
        if (this.data == null || this.data.getUserInfo() == null) {
            return "0";
        }
        String days = this.data.getUserInfo().getActSignDay();
        if (TextUtils.isEmpty(days)) {
            return "0";
        }
        return days;
    }

    @Override
    public List<CategoryInfo> getCategoryInfos() {
        // A new list on each call holding the current entries in HashMap order, which follows no
        // category order.
        ArrayList<CategoryInfo> result = new ArrayList<>();
        if(!categoryInfos.isEmpty()) {
            result.addAll(categoryInfos.values());
        }
        return result;
    }

    @Override
    public boolean isLoggedIn() {
        // A null contentId or one equal to "-1" counts as not logged in.
        return this.data != null && this.data.getUserInfo() != null
                && this.data.getUserInfo().getContentId() != null
                && !TextUtils.equals("-1", this.data.getUserInfo().getContentId());
    }

    @Override
    public boolean isLoading() {
        return requestSeq != 0;
    }

    @Override
    public List<FeedItemContent> getFeedItems() {
        // Builds a new list on every call, so adding to or removing from it leaves the caches
        // untouched.
        ArrayList<FeedItemContent> result = new ArrayList<>();
        addAllFeeds(result);
        return result;
    }

    @Override
    public boolean isCurrentCategoryLoaded() {
        // False for a category never marked, and for every category after the newest refresh
        // response clears categoryInfos.
        CategoryInfoImpl categoryInfo = categoryInfos.get(this.category);
        return categoryInfo != null && categoryInfo.loaded;
    }

    /**
     * Defaults are not loaded, position -1 and page index 0. loadPage neither reads nor updates
     * pageIndex; the index it sends comes from the cache size.
     */
    private static class CategoryInfoImpl implements CategoryInfo {
        boolean loaded = false;
        int position = -1;
        int pageIndex = 0;

        @Override
        public int getPageIndex() {
            return pageIndex;
        }

        @Override
        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void setPageIndex(int loadedPageIndex) {
            this.pageIndex = loadedPageIndex;
        }

        @Override
        public int getPosition() {
            return position;
        }
    }
}
