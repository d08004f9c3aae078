/*
 * Contract for one book-store activity: refresh loads the activity detail, loadPage pages feed
 * items for the current category, and join enrols the user, each reporting its outcome
 * asynchronously to a single Listener. Callers choose the category with setCategory before
 * loadPage or getFeedItems, then read derived values such as isJoined, isLoading or getJoinDay.
 * CategoryInfo keeps a page index and a position per category name.
 */
package com.pririfen.seller.bookstore.action;

import com.pririfen.seller.bookstore.bean.BookStoreActReceive;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.List;
import java.util.Map;

interface BookStoreAct {

    String getUserId();

    String getActDescription();

    List<BookStoreActReceive.Title> getContentTitles();

    void addAllFeeds(List<FeedItemContent> list);

    String getJoinCount();

    String getImageUrl();

    Map<String, String> getDateInfo();

    void loadPage();

    CategoryInfo getCategoryInfo(String category);

    void join();

    boolean hasSignDays();

    long getServerTime();

    void setCategory(String category);

    boolean isActive();

    boolean isJoined();

    String getCategory();

    String getCommandContent();

    String getJoinDay();

    void refresh();

    void setListener(Listener listener);

    BookStoreActReceive.Data getData();

    String getActSignDay();

    List<CategoryInfo> getCategoryInfos();

    boolean isLoggedIn();

    boolean isLoading();

    List<FeedItemContent> getFeedItems();

    boolean isCurrentCategoryLoaded();

    interface Listener {
        /**
         * BookStoreActImpl passes a null feedItems list when a page comes back with no items.
         */
        void onListLoaded(BookStoreAct act, String category, List<FeedItemContent> feedItems);

        void onJoinSuccess(BookStoreAct act);

        void onPageError(BookStoreAct act, String category, String errorText);

        void onJoinError(BookStoreAct act, String errorText);

        void onRefreshError(BookStoreAct act, String errorText);

        void onRefreshSuccess(BookStoreAct act);
    }

    interface CategoryInfo {
        int getPageIndex();

        void setPosition(int position);

        void setPageIndex(int loadedPageIndex);

        int getPosition();
    }
}
