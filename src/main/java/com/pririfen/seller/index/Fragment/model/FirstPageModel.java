/*
 * Loads and holds the content of one home-feed menu on a private background HandlerThread and
 * reports results to a PageCallback on the main thread. The public load methods only queue a
 * numbered message to the worker handler. The worker fetches JSON or reads it from cache, rebuilds
 * the header, time-shop and guess-feed lists under a lock on the model, and then posts a numbered
 * message to the UI handler, which calls the callback. For native pages, appendItems merges the
 * headers, the selected time shop's items and the guess feed into one list for display. The first
 * page and the guess list are cached in SharedPreferences per menuId, and release stops the worker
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
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.bean.RobBuySend;
import com.pririfen.seller.home.index.IndexDataManager;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemData;
import com.pririfen.seller.httpV3.model.home.IndexSend;
import com.pririfen.seller.tpl.gson.TplGsonUtil;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FirstPageModel {

    /**
     * Bound to the background looper; each load request becomes a message here, so the loads run
     * one at a time in queue order and the caller does not wait for them.
     */
    private final FirstPageHandler workerHandler;
    /**
     * Bound to the main looper, so every PageCallback call made through it happens on the main
     * thread.
     */
    private final FirstPageUiHandler uiHandler;
    /**
     * Sent with each page request and built into each SharedPreferences key, so different menus
     * keep separate cache entries.
     */
    private final String menuId;
    /**
     * Native first-page items before the time-shop block, plus the last item after it, which acts
     * as a footer; rebuilt by applyFirstPage.
     */
    private final ArrayList<FeedItemContent> headerItems = new ArrayList<>();
    /**
     * The guess feed; cleared at the start of each first-page or guess-list apply and filled only
     * by applyGuessList.
     */
    private final ArrayList<FeedItemContent> feedItems = new ArrayList<>();
    /**
     * Item lists keyed by time-shop activity id; the key may be null or empty when the first page
     * had no selected time shop.
     */
    private final HashMap<String, List<FeedItemContent>> timeshopItems = new HashMap<>();
    private String webUrl;
    /**
     * Version returned with the last applied first page and sent back on the next refresh; "0" is
     * sent while it is empty.
     */
    private String dataVersion;
    /**
     * True only after a guess list was applied; written on the worker thread and read by isLoaded
     * without the lock.
     */
    private boolean loaded;
    /**
     * Id whose time-shop list is shown. It is null after a web-url first page, and empty when the
     * time-shop template had no selected child; appendItems and getItemCount skip time-shop items
     * in both cases.
     */
    private String selectedTimeshopId;
    private PageCallback pageCallback;

    public FirstPageModel(Context context, String menuId) {
        // Each model gets its own thread at background priority, named with the menuId; the thread
        // lives until release quits its looper.
        final HandlerThread thread = new HandlerThread(
                "com.pririfen.seller.index.Fragment.model.FirstPageModel:menuId=" + menuId,
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        workerHandler = new FirstPageHandler(context.getApplicationContext(), thread.getLooper());
        uiHandler = new FirstPageUiHandler(Looper.getMainLooper());
        this.menuId = menuId;
    }

    public void requestFirstPage() {
        // Takes first-page data from IndexDataManager rather than calling the network directly:
        // data goes to the worker as message 5, and onNoData falls back to a network refresh.
        IndexDataManager.getInstance().registerFirstPageListener(new IndexDataManager.IndexDataListener<IndexFeedItemData>() {
            @Override
            public void onData(IndexFeedItemData indexFeedItemData) {
                // Dropping any pending message 5 first leaves only the newest data waiting in the
                // queue.
                workerHandler.removeMessages(5);
                Message msg = new Message();
                msg.what = 5;
                msg.obj = indexFeedItemData;
                workerHandler.sendMessage(msg);

            }

            @Override
            public void onNoData() {
                refreshFirstPage();
            }
        });

    }

    /**
     * Appends the display order to the caller's list: headers, then the selected time shop's items
     * inserted before the last element, then the guess feed. Example: headers [A, B, F], time shop
     * [t1, t2] and feed [g1] on an empty list give [A, B, t1, t2, F, g1]. The insert index counts
     * the whole list, so if items already held entries, the time-shop items still go just before
     * the last header.
     */
    public synchronized void appendItems(List<FeedItemContent> items) {
        items.addAll(headerItems);
        if (!TextUtils.isEmpty(selectedTimeshopId)) {
            final List<FeedItemContent> list = timeshopItems.get(selectedTimeshopId);
            if (list != null) {
                if (items.size() > 0) {
                    // Inserting at size - 1 keeps the footer header F after the time-shop items.
                    items.addAll(items.size() - 1, list);
                } else {
                    // Only reached when both the incoming list and headerItems were empty.
                    items.addAll(list);
                }
            }
        }
        items.addAll(feedItems);
    }

    /**
     * Returns -1 until a non-empty guess list is loaded. After that it returns the number of items
     * ahead of the guess feed, that is the headers plus the selected time shop's items; the guess
     * items themselves are not counted.
     */
    public synchronized int getItemCount() {
        if (feedItems.size() == 0) {
            return -1;
        }
        int count = headerItems.size();
        if (!TextUtils.isEmpty(selectedTimeshopId)) {
            final List<FeedItemContent> list = timeshopItems.get(selectedTimeshopId);
            if (list != null) {
                count += list.size();
            }
        }
        return count;
    }

    /**
     * Returns -1 while no time shop is selected, which includes the time before any first page was
     * applied, after a web-url page, and after a page without a time-shop template.
     */
    public synchronized int getHeaderCount() {
        if (selectedTimeshopId == null) {
            return -1;
        }
        return headerItems.size();
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void loadCachedFirstPage() {
        // Message 1 rebuilds the headers from the cached first-page JSON without a network
        // request.
        workerHandler.removeMessages(1);
        workerHandler.sendEmptyMessage(1);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasWebUrl() {
        return (!TextUtils.isEmpty(webUrl));
    }

    public void loadGuessList() {
        // Message 3 uses the cached guess list when one is present and fetches it otherwise.
        workerHandler.removeMessages(3);
        workerHandler.sendEmptyMessage(3);
    }

    public void loadTimeshop(String timeshopId) {
        // Removes every pending message 4, so only the last requested time shop id is loaded.
        workerHandler.removeMessages(4);
        Message msg = workerHandler.obtainMessage(4);
        msg.obj = timeshopId;
        msg.sendToTarget();
    }

    public void refreshFirstPage() {
        // Message 2 fetches the first page from the network, using the stored dataVersion.
        workerHandler.removeMessages(2);
        workerHandler.sendEmptyMessage(2);
    }

    public void setSelectedTimeshopId(String timeshopId) {
        // Set without the lock and without reloading; the next appendItems or getItemCount call
        // reads it, and the next applyFirstPage overwrites it.
        selectedTimeshopId = timeshopId;
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * Ends the background thread. Called when the screen that owns the model is destroyed.
     */
    public void release() {
        // Looper.quit discards messages still queued, so loads requested after this are never
        // handled.
        workerHandler.getLooper().quit();
    }

    /**
     * Maps worker results to PageCallback calls; its message codes are separate from the worker's
     * codes. If the callback is null when a message arrives, that result is dropped.
     */
    private class FirstPageUiHandler extends Handler {

        private FirstPageUiHandler(Looper mainLooper) {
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
                        // Passes a copy of feedItems, since the worker thread clears and
                        // refills the list on later loads.
                        final ArrayList<FeedItemContent> items;
                        synchronized (FirstPageModel.this) {
                            items = new ArrayList<>(feedItems);
                        }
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

    /**
     * Handles load requests on the background thread. Message codes 1 to 5 select the cached page,
     * the network page, the guess list, a time shop, and data delivered by IndexDataManager.
     */
    private class FirstPageHandler extends Handler {

        private SharedPreferences prefs;

        private FirstPageHandler(Context context, Looper thread) {
            super(thread);
            // SecondPageModel opens the same preferences file and builds the same first-page key
            // from menuId, so two models with an equal menuId share that cached entry.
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
                    handleGuessList();
                    break;
                case 4:
                    handleTimeshop((String) msg.obj);
                    break;
                case 5:
                    IndexFeedItemData data = (IndexFeedItemData) msg.obj;
                    handleIndexData(data);
            }
        }

        /**
         * Wraps the delivered data in a new IndexFeedItemBean so it goes through the same
         * applyFirstPage and cache path as a network result.
         */
        private void handleIndexData(IndexFeedItemData data) {
            final IndexFeedItemBean model = new IndexFeedItemBean();
            model.setData(data);
            // Null data clears the guess feed and its cache and reports a page error instead of an
            // update.
            if (data == null) {
                synchronized (FirstPageModel.this) {
                    feedItems.clear();
                    loaded = false;
                }
                // Blanking the cached guess list makes the next loadGuessList fetch a fresh list
                // to go with the new first page.
                saveGuessList("");
                Message msg = uiHandler.obtainMessage(2);
                msg.obj = "网络出错啦～";
                msg.sendToTarget();
                return;
            }
            synchronized (FirstPageModel.this) {
                applyFirstPage(model);
            }
            saveFirstPage(model.getJson());
            saveGuessList("");
            uiHandler.obtainMessage(1).sendToTarget();


        }

        private void handleCachedFirstPage() {
            // readCachedFirstPage returns null when nothing is cached or parsing fails; the update
            // message is posted in every case.
            final IndexFeedItemBean model = readCachedFirstPage();
            synchronized (FirstPageModel.this) {
                applyFirstPage(model);
            }
            uiHandler.obtainMessage(1).sendToTarget();
        }

        /**
         * Prefers the cached guess list, which each first-page load blanks out; otherwise it
         * requests the list with data version "0" and caches the returned JSON. A failed request
         * reports onGuessError through UI message 4 and leaves feedItems as they were.
         */
        private void handleGuessList() {
            IndexFeedItemBean model = readCachedGuessList();
            if (model != null) {
                synchronized (FirstPageModel.this) {
                    applyGuessList(model);
                }
                uiHandler.obtainMessage(3).sendToTarget();
                return;
            }

            IndexSend get = new IndexSend("/mg/sale/index/getPageSecond");
            get.setMenuId(menuId);
            get.setData_version("0");

            ApiResponse result = ApiHttpManager.executeSync(get, IndexFeedItemBean.class);
            if (!result.isResultOk()) {
                Message msg = uiHandler.obtainMessage(4);
                msg.obj = ApiErrorHelper.getErrorMessage(result);
                msg.sendToTarget();
                return;
            }

            model = (IndexFeedItemBean) result;
            synchronized (FirstPageModel.this) {
                applyGuessList(model);
            }
            saveGuessList(result.getJson());
            uiHandler.obtainMessage(3).sendToTarget();
        }

        /**
         * Answers from the in-memory map, without a request, when the id is already present. A
         * fetched list is stored only when it is non-empty, so an empty answer still reports
         * success and is requested again next time.
         */
        private void handleTimeshop(String timeshopId) {
            // Read outside the lock; the map is only written on this worker thread, inside the
            // lock.
            if (timeshopItems.containsKey(timeshopId)) {
                Message msg = uiHandler.obtainMessage(5);
                msg.obj = timeshopId;
                msg.sendToTarget();
                return;
            }

            RobBuySend get = new RobBuySend("/mg/sale/index/getTimeshop");
            get.setTimeshopActId(timeshopId);
            ApiResponse result = ApiHttpManager.executeSync(get, IndexFeedItemBean.class);
            if (!result.isResultOk()) {
                Message msg = uiHandler.obtainMessage(6);
                msg.obj = ApiErrorHelper.getErrorMessage(result);
                msg.sendToTarget();
                return;
            }

            IndexFeedItemBean model = (IndexFeedItemBean) result;
            synchronized (FirstPageModel.this) {
                cacheTimeshop(timeshopId, model);
            }
            saveTimeshop(timeshopId, result.getJson());

            Message msg = uiHandler.obtainMessage(5);
            msg.obj = timeshopId;
            msg.sendToTarget();
        }

        /**
         * A failed request posts UI message 2 and keeps the current data. An empty data field
         * clears the guess feed and the cached guess list but keeps the headers, and still posts
         * an update.
         */
        private void handleFirstPage() {
            IndexSend get = new IndexSend("/mg/sale/index/getPageFirst");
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
                synchronized (FirstPageModel.this) {
                    feedItems.clear();
                    loaded = false;
                }
                saveGuessList("");
            } else {
                synchronized (FirstPageModel.this) {
                    applyFirstPage((IndexFeedItemBean) result);
                }
                saveFirstPage(result.getJson());
                saveGuessList("");
            }

            uiHandler.obtainMessage(1).sendToTarget();
        }

        /**
         * Every caller holds the model's lock. It always clears the guess feed and loaded first,
         * so loadGuessList is needed afterwards to show guess items. A null or data-less response
         * returns at that point and keeps the old headers, url, version and time shops.
         */
        private void applyFirstPage(IndexFeedItemBean bean) {
            feedItems.clear();
            loaded = false;
            ApiResponse<IndexFeedItemData> response = IndexFeedItemBean.Companion.copyBean(bean);
            if (response == null || response.getData() == null) {
                return;
            }

            dataVersion = response.getData_version();

            headerItems.clear();
            // Reset here so that a web-url page leaves no time shop selected and getHeaderCount
            // returns -1.
            selectedTimeshopId = null;
            webUrl = bean.getData().getWebUrl();
            if (bean.getData().getUserIntro() != null) {
                // Posts the user intro object on the default EventBus.
                EventBus.getDefault().post(bean.getData().getUserIntro());
            }
            // Headers and time shops are built only for native pages. With a web url, or an empty
            // feed list, headerItems stays empty and the time-shop map keeps its old entries.
            if (TextUtils.isEmpty(webUrl)) {
                List<FeedItemContent> contents = response.getData().getFeedList();
                if (CollectionUtils.isEmpty(contents)) {
                    return;
                }

                // Items after the time-shop template belong to the selected time shop;
                // the last of them stays with the headers as a footer.
                final ArrayList<FeedItemContent> headers = new ArrayList<>();
                final ArrayList<FeedItemContent> timeshopItems = new ArrayList<>();
                boolean isAddTimeshop = false;
                String selectedTimeshopId = null;
                // Example: for [A, TS, t1, t2, F], where TS has tplId "bd_ts_0" and its selected
                // child has id "7", the loop yields headers [A, TS] and time shop [t1, t2, F]. The
                // footer step then gives headers [A, TS, F] and the map {"7": [t1, t2]}.
                for (FeedItemContent content : contents) {
                    if (content == null) {
                        continue;
                    }

                    // The template check runs after the add, so the time-shop template item itself
                    // stays a header.
                    if (isAddTimeshop) {
                        timeshopItems.add(content);
                    } else {
                        headers.add(content);
                    }

                    if (TextUtils.equals(content.getTplId(), "bd_ts_0")) {
                        FeedItemTemplate<FeedItemTemplateChild> itemTpl = content.getTemplate();
                        if ((Object) itemTpl instanceof FeedItemBodyData) {
                            List<FeedItemBodyChildData> data = ((FeedItemBodyData) (Object) itemTpl).getDataList();
                            if (CollectionUtils.isEmpty(data)) {
                                // A time-shop template with no children does not start the
                                // time-shop block.
                                continue;
                            }

                            // An empty string rather than null marks a block that started with no
                            // selected child; if several children are selected, the last one wins.
                            selectedTimeshopId = "";
                            isAddTimeshop = true;
                            for (FeedItemBodyChildData item : data) {
                                if (BooleanPogo.isTruePogo(item.getSelected())) {
                                    selectedTimeshopId = item.getTimeshopActId();
                                }
                            }
                        }
                    }
                }
                if (!CollectionUtils.isEmpty(timeshopItems)) {
                    // Moves the last item after the time-shop template back to the headers as the
                    // footer.
                    headers.add(timeshopItems.remove(timeshopItems.size() - 1));
                }
                headerItems.addAll(headers);
                // Only the first page's time shop is kept; lists fetched earlier through
                // handleTimeshop are removed from the map.
                FirstPageModel.this.timeshopItems.clear();
                FirstPageModel.this.timeshopItems.put(selectedTimeshopId, timeshopItems);
                FirstPageModel.this.selectedTimeshopId = selectedTimeshopId;
            }
        }

        /**
         * Replaces the guess feed with the response's feed list. loaded becomes true even when the
         * list is empty or data is missing, and stays false only when copyBean returns null.
         */
        private void applyGuessList(IndexFeedItemBean bean) {
            feedItems.clear();
            loaded = false;
            ApiResponse<IndexFeedItemData> response = IndexFeedItemBean.Companion.copyBean(bean);
            if (response == null) {
                return;
            }

            List<FeedItemContent> contents = response.getData() == null ? null : response.getData().getFeedList();
            if (!CollectionUtils.isEmpty(contents)) {
                feedItems.addAll(contents);
            }
            loaded = true;
        }

        /**
         * Called under the model's lock; when the response has no items the id stays absent from
         * the map, so handleTimeshop requests it again.
         */
        private void cacheTimeshop(String timeshopId, IndexFeedItemBean result) {
            ApiResponse<IndexFeedItemData> response = IndexFeedItemBean.Companion.copyBean(result);
            if (response == null || response.getData() == null) {
                return;
            }

            List<FeedItemContent> contents = response.getData().getFeedList();
            if (!CollectionUtils.isEmpty(contents)) {
                timeshopItems.put(timeshopId, contents);
            }
        }

        private boolean saveFirstPage(String data) {
            // commit writes synchronously on this worker thread and returns whether the write
            // succeeded.
            return prefs.edit().putString("key_first_page_menuId=" + menuId, data).commit();
        }

        /**
         * Returns null when the key is absent or empty, or when the JSON fails to parse.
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

        /**
         * Writing an empty string clears the cached guess list, since readCachedGuessList treats
         * an empty value as absent.
         */
        private boolean saveGuessList(String data) {
            return prefs.edit().putString("key_guess_list_menuId=" + menuId, data).commit();
        }

        private IndexFeedItemBean readCachedGuessList() {
            String data = prefs.getString("key_guess_list_menuId=" + menuId, "");
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            try {
                return TplGsonUtil.INSTANCE.parseJson(data, IndexFeedItemBean.class);
            } catch (Exception e) {
                return null;
            }
        }

        private boolean saveTimeshop(String timeshopId, String data) {
            // Each fetched time shop is stored under a key that combines menuId and the time-shop
            // id.
            return prefs.edit().putString("key_time_shop_menuId=" + menuId + "_id=" + timeshopId, data).commit();
        }

    }
}
