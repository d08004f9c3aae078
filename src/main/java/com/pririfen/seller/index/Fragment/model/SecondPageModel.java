/*
 * Loads one channel menu on a private background HandlerThread and reports to a PageCallback
 * through a main-looper handler. Unless the first page carries a web url, it becomes headerItems,
 * and it is cached as JSON in SharedPreferences per menuId. Guess-body pages are requested one at
 * a time by pageIndex and appended to feedItems, and an empty page sets loaded to mark the end.
 * Applying a first page clears feedItems and restarts paging at page 1, and release stops the
 * thread.
 */
package com.pririfen.seller.index.Fragment.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemData;
import com.pririfen.seller.httpV3.model.home.IndexSend;
import com.pririfen.seller.tpl.gson.TplGsonUtil;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.ArrayList;
import java.util.List;

public class SecondPageModel {

    private final SecondPageHandler workerHandler;
    private final SecondPageUiHandler uiHandler;
    private final String menuId;

    private final ArrayList<FeedItemContent> headerItems = new ArrayList<>();
    private final ArrayList<FeedItemContent> feedItems = new ArrayList<>();
    /**
     * Next guess-body page to request; starts at 1 and advances only after a page returns items.
     */
    private int pageIndex = 1;

    private String webUrl;
    private String dataVersion;

    /**
     * Set once a guess-body page comes back empty, meaning there are no more pages; cleared by
     * each first-page apply and by an empty first-page response.
     */
    private boolean loaded;

    private PageCallback pageCallback;

    public SecondPageModel(Context context, String menuId) {
        final HandlerThread thread = new HandlerThread(
                "com.pririfen.seller.index.Fragment.model.SecondPageModel:menuId=" + menuId,
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        workerHandler = new SecondPageHandler(context, thread.getLooper());
        uiHandler = new SecondPageUiHandler(Looper.getMainLooper());
        this.menuId = menuId;
    }

    /**
     * Headers first, then every guess item loaded so far, in page order.
     */
    public synchronized void appendItems(List<FeedItemContent> items) {
        items.addAll(headerItems);
        items.addAll(feedItems);
    }

    /**
     * Returns -1 until at least one guess item is loaded, then the header count, which is the
     * index where the guess items start.
     */
    public synchronized int getItemCount() {
        if (feedItems.size() == 0) {
            return -1;
        }
        return headerItems.size();
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void loadCachedFirstPage() {
        // Message 1 rebuilds the headers from the cached first page without a network request.
        workerHandler.removeMessages(1);
        workerHandler.sendEmptyMessage(1);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasWebUrl() {
        return (!TextUtils.isEmpty(webUrl));
    }

    public void loadGuessBody() {
        // Removes any pending message 3, so repeated calls made before it runs fetch a single
        // page.
        workerHandler.removeMessages(3);
        workerHandler.sendEmptyMessage(3);
    }

    public void refreshFirstPage() {
        // Message 2 fetches the first page from the network, using the stored dataVersion.
        workerHandler.removeMessages(2);
        workerHandler.sendEmptyMessage(2);
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * Ends the background thread. Called when the screen that owns the model is destroyed.
     */
    public void release() {
        workerHandler.getLooper().quit();
    }

    private class SecondPageUiHandler extends Handler {

        private SecondPageUiHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    if (pageCallback != null) {
                        pageCallback.onPageUpdated();
                    }
                    break;
                case 2:
                    if (pageCallback != null) {
                        pageCallback.onPageError((String) message.obj);
                    }
                    break;
                case 3:
                    if (pageCallback != null) {
                        // Only the page just loaded is passed, not the whole feedItems list; the
                        // worker has also added this list to feedItems.
                        List<FeedItemContent> items = (List<FeedItemContent>) message.obj;
                        pageCallback.onItemsLoaded(items);
                    }
                    break;
                case 4:
                    if (pageCallback != null) {
                        pageCallback.onGuessError((String) message.obj);
                    }
                    break;
                case 5:
                    if (pageCallback != null) {
                        pageCallback.onTimeshopLoaded((String) message.obj);
                    }
                    break;
                case 6:
                    if (pageCallback != null) {
                        pageCallback.onTimeshopError((String) message.obj);
                    }
                    break;
            }
        }
    }

    private class SecondPageHandler extends Handler {

        private SharedPreferences prefs;

        private SecondPageHandler(Context context, Looper thread) {
            super(thread);
            // Shares the preferences file and the first-page key with FirstPageModel for the same
            // menuId.
            prefs = context.getSharedPreferences("FeedDataManager.SP_NAME", Context.MODE_PRIVATE);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    handleCachedFirstPage();
                    break;
                case 2:
                    handleFirstPage();
                    break;
                case 3:
                    handleGuessBody();
                    break;
            }
        }

        private void handleCachedFirstPage() {
            final IndexFeedItemBean model = readCachedFirstPage();
            synchronized (SecondPageModel.this) {
                applyFirstPage(model);
            }
            uiHandler.obtainMessage(1).sendToTarget();
        }

        /**
         * Example: with pageIndex 1, a page of 10 items adds them to feedItems and sets pageIndex
         * to 2; if page 2 then comes back empty, loaded becomes true and pageIndex stays 2, so a
         * further call asks for page 2 again. A failed request or missing data reports
         * onGuessError and changes nothing.
         */
        private void handleGuessBody() {
            IndexSend get = new IndexSend("/mg/sale/channel/getGuessBody");
            get.setMenuId(menuId);
            get.setData_version("0");
            get.setPageIndex(String.valueOf(pageIndex));

            ApiResponse result = ApiHttpManager.executeSync(get, IndexFeedItemBean.class);
            if (!result.isResultOk()) {
                Message msg = uiHandler.obtainMessage(4);
                msg.obj = ApiErrorHelper.getErrorMessage(result);
                msg.sendToTarget();
                return;
            }
            ApiResponse<IndexFeedItemData> response = IndexFeedItemBean.Companion.copyBean((IndexFeedItemBean) result);
            if (response == null || response.getData() == null) {
                Message msg = uiHandler.obtainMessage(4);
                msg.obj = "data is null!";
                msg.sendToTarget();
                return;
            }

            List<FeedItemContent> contents = response.getData().getFeedList();
            if (!CollectionUtils.isEmpty(contents)) {
                synchronized (SecondPageModel.this) {
                    feedItems.addAll(contents);
                }
                // pageIndex and loaded are written only on this worker thread, outside the lock.
                pageIndex++;
            } else {
                loaded = true;
            }
            Message msg = uiHandler.obtainMessage(3);
            msg.obj = contents;
            msg.sendToTarget();
        }

        /**
         * A failed request reports onPageError and keeps all data. An empty data field resets
         * paging and the guess feed but keeps the headers and the cache, and still posts an
         * update.
         */
        private void handleFirstPage() {
            IndexSend get = new IndexSend("/mg/sale/channel/getPageFirst");
            get.setMenuId(menuId);
            if (TextUtils.isEmpty(dataVersion)) {
                get.setData_version("0");
            } else {
                get.setData_version(dataVersion);
            }

            ApiResponse result = ApiHttpManager.executeSync(get, IndexFeedItemBean.class);
            if (!result.isResultOk()) {
                Message msg = uiHandler.obtainMessage(2);
                msg.obj = ApiErrorHelper.getErrorMessage(result);
                msg.sendToTarget();
                return;
            }

            if (result.getData() == null) {
                synchronized (SecondPageModel.this) {
                    feedItems.clear();
                }
                pageIndex = 1;
                loaded = false;
            } else {
                synchronized (SecondPageModel.this) {
                    applyFirstPage((IndexFeedItemBean) result);
                }
                saveFirstPage(result.getJson());
            }

            uiHandler.obtainMessage(1).sendToTarget();
        }

        /**
         * Called under the model's lock; it restarts paging before checking the response, so the
         * guess feed is cleared even when the response turns out empty.
         */
        private void applyFirstPage(IndexFeedItemBean bean) {
            feedItems.clear();
            pageIndex = 1;
            loaded = false;
            ApiResponse<IndexFeedItemData> response = IndexFeedItemBean.Companion.copyBean(bean);
            if (response == null || response.getData() == null) {
                return;
            }

            dataVersion = response.getData_version();

            headerItems.clear();
            webUrl = bean.getData().getWebUrl();
            // With a web url the headers stay empty; otherwise the whole feed list becomes the
            // headers.
            if (TextUtils.isEmpty(webUrl)) {
                List<FeedItemContent> contents = response.getData().getFeedList();
                if (CollectionUtils.isEmpty(contents)) {
                    return;
                }

                headerItems.addAll(contents);
            }
        }

        private boolean saveFirstPage(String data) {
            return prefs.edit().putString("key_first_page_menuId=" + menuId, data).commit();
        }

        /**
         * Returns null when nothing is cached or the JSON fails to parse.
         */
        private IndexFeedItemBean readCachedFirstPage() {
            String data = prefs.getString("key_first_page_menuId=" + menuId, "");
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            try {
                return TplGsonUtil.INSTANCE.parseJson(data, IndexFeedItemBean.class);
            } catch (Exception e) {
                return null;
            }
        }

    }
}
