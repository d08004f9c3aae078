/*
 * Loads the material feed for one menu, from a SharedPreferences cache or from the
 * "/mg/content/page/list" endpoint, and reports each result to listeners on the main thread.
 * Public load methods post codes 0 to 3 to a RequestHandler on the model's own HandlerThread. That
 * handler runs the matching synchronous load and writes the shared fields feedItems, menus,
 * pageIndex, dataVersion and webUrl. It then posts codes 1 to 4 to a CallbackHandler on the main
 * looper, which fans the result out to every registered listener. The getters return copies of the
 * lists, and release() stops the background thread.
 */
package com.pririfen.seller.material;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemData;
import com.pririfen.seller.material.model.MaterialMenu;
import com.pririfen.seller.material.model.MaterialMenuData;
import com.pririfen.seller.material.model.MaterialSend;
import com.pririfen.seller.tpl.gson.TplGsonUtil;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 素材城
 */
public class MaterialModel {

    /**
     * Callbacks always arrive on the main looper. onComplete and onError follow loadCache, refresh
     * and reload, while the "More" pair follows loadMore.
     */
    public interface Listener {

        void onComplete(MaterialModel materialModel);

        void onError(MaterialModel materialModel, Throwable throwable);

        void onMoreLoaded(MaterialModel materialModel, List<FeedItemContent> loadFeedList);

        void onMoreError(MaterialModel materialModel, Throwable throwable);
    }

    /**
     * Runs every load on the model's HandlerThread, so the blocking ApiHttpManager.executeSync
     * call never runs on the calling thread. Because that thread handles one message at a time,
     * loads run in the order they were requested.
     */
    private final RequestHandler requestHandler;
    /**
     * Bound to the main looper. It receives codes 1 to 4 from RequestHandler and forwards them to
     * the listeners.
     */
    private final CallbackHandler uiHandler;
    private final ArrayList<Listener> listeners = new ArrayList<>();
    /**
     * Refresh and reload send this as data_version, or "0" when it is empty. It is reset to ""
     * whenever a root cache entry or a refresh response has no menus.
     */
    private String dataVersion;
    /**
     * The menu whose id keys both the request and the cache entry. Id "0" marks the root menu.
     */
    private MaterialMenu menu;
    /**
     * Replaced only by refresh, or by a cache load for the root menu. reload and loadMore leave it
     * untouched.
     */
    private final ArrayList<MaterialMenu> menus = new ArrayList<>();
    private final ArrayList<FeedItemContent> feedItems = new ArrayList<>();
    /**
     * Zero-based index of the last page loaded. refresh, reload and cache loads reset it to 0, and
     * loadNextPage advances it by one.
     */
    private int pageIndex = 0;
    /**
     * When a response carries a non-empty web address, that response does not change the menu or
     * feed lists.
     */
    private String webUrl;

    public MaterialModel(Context context) {
        this(context, null);
    }

    /**
     * A null menu becomes a root menu with id "0", so the one-argument constructor always yields a
     * root model. Each instance starts its own thread, which keeps running until release() is
     * called.
     */
    public MaterialModel(Context context, MaterialMenu menu) {
        if (menu == null) {
            this.menu = new MaterialMenu();
            this.menu.setMenuId("0");
        } else {
            this.menu = menu;
        }
        HandlerThread handlerThread = new HandlerThread(MaterialModel.class.getName());
        handlerThread.start();
        this.requestHandler = new RequestHandler(context, handlerThread.getLooper());
        this.uiHandler = new CallbackHandler(Looper.getMainLooper());
    }

    private class CallbackHandler extends android.os.Handler {
        CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (MaterialModel.this.listeners.size() > 0) {
                        for (Listener listener : MaterialModel.this.listeners) {
                            listener.onComplete(MaterialModel.this);
                        }
                    }
                    break;
                case 2:
                    if (MaterialModel.this.listeners.size() > 0) {
                        // The list can be null when the next page had no data, no items, or a web
                        // address.
                        @SuppressWarnings("unchecked")
                        List<FeedItemContent> loadFeedList = (List<FeedItemContent>) msg.obj;
                        for (Listener listener : MaterialModel.this.listeners) {
                            listener.onMoreLoaded(MaterialModel.this, loadFeedList);
                        }
                    }
                    break;
                case 3:
                    Throwable throwable = (Throwable) msg.obj;
                    if (MaterialModel.this.listeners.size() > 0) {
                        for (Listener listener : MaterialModel.this.listeners) {
                            listener.onError(MaterialModel.this, throwable);
                        }
                    }
                    break;
                case 4:
                    throwable = (Throwable) msg.obj;
                    if (MaterialModel.this.listeners.size() > 0) {
                        for (Listener listener : MaterialModel.this.listeners) {
                            listener.onMoreError(MaterialModel.this, throwable);
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Also implements Listener so the load methods can report results by calling these methods
     * directly. Each implementation only posts the matching code to uiHandler, so listener code
     * runs on the main thread after the fields were written.
     */
    private class RequestHandler extends android.os.Handler implements Listener {
        private Context context;
        SharedPreferences prefs;

        private RequestHandler(Context context, Looper looper) {
            super(looper);
            // Keeps the application context rather than the caller's context, because this handler
            // lives as long as the thread.
            this.context = context.getApplicationContext();
            // One preferences file is shared by every instance. Entries are kept apart per menu
            // through the key.
            prefs = this.context.getSharedPreferences(MaterialModel.class.getName(), Context.MODE_PRIVATE);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadFromCache();
                    break;
                case 1:
                    refreshFromNetwork();
                    break;
                case 2:
                    reloadFromNetwork();
                    break;
                case 3:
                    loadNextPage();
                    break;
            }
        }

        private String getCachedJson() {
            SharedPreferences prefs = this.prefs;
            // For menu id "12" the key is "key_jsonid=12". Returns "" when that menu has nothing
            // cached.
            String key = "key_jsonid=" + MaterialModel.this.menu.getMenuId();
            return prefs.getString(key, "");
        }

        private void saveCache(ApiResponse response) {
            SharedPreferences prefs = this.prefs;
            String key = "key_jsonid=" + MaterialModel.this.menu.getMenuId();
            // Stores the raw response JSON, so a later loadFromCache parses it exactly like a
            // network reply. apply() writes to disk asynchronously.
            prefs.edit().
                    putString(key, response.getJson()).
                    apply();
        }

        /**
         * Restores state from the cached JSON. Nothing is sent to listeners when the cache is
         * empty or unparsable, the result is not OK, or the data is missing.
         */
        private void loadFromCache() {
            ApiResponse<IndexFeedItemData> response;
            try {
                String json = getCachedJson();
                response = TplGsonUtil.INSTANCE.parseJson(json, IndexFeedItemBean.class);
            } catch (Throwable e) {
                return;
            }

            if (response == null || !response.isResultOk() || response.getData() == null) {
                return;
            }

            // Existing items are dropped before the cached ones are added, so cached items never
            // pile up on stale ones.
            MaterialModel.this.feedItems.clear();
            MaterialModel.this.pageIndex = 0;

            MaterialModel.this.dataVersion = response.getData_version();
            IndexFeedItemData data = response.getData();
            String webUrl = data.getWebUrl();
            if (!TextUtils.isEmpty(webUrl)) {
                MaterialModel.this.webUrl = webUrl;
            } else {
                MaterialModel.this.webUrl = null;
                MaterialMenuData menuData = data.getMenuData();
                // Only the root menu needs and stores the menu list. A root entry without menus
                // clears dataVersion and returns with no callback, even though feedItems was
                // already cleared.
                if (MaterialModel.this.isRootMenu()) {
                    if (menuData == null || CollectionUtils.isEmpty(menuData.getMenuList())) {
                        MaterialModel.this.dataVersion = "";
                        return;
                    } else {
                        List<MaterialMenu> menuList = menuData.getMenuList();
                        MaterialModel.this.menus.clear();
                        MaterialModel.this.menus.addAll(menuList);
                    }
                }

                // normalize runs on the data before its feed list is read, the same as in the
                // network paths.
                IndexFeedItemData.Companion.normalize(data);
                if (data != null && !CollectionUtils.isEmpty(data.getFeedList())) {
                    List<FeedItemContent> loadFeedList = data.getFeedList();
                    MaterialModel.this.feedItems.addAll(loadFeedList);
                }
            }

            onComplete(MaterialModel.this);
        }

        /**
         * 刷新
         */
        private void refreshFromNetwork() {
            // Requests the menu list plus the first page of 10 items. On success with data it
            // replaces the feed, menus, web address and version, then caches the response.
            String dataVersion = MaterialModel.this.dataVersion;
            MaterialSend apiSend = new MaterialSend("/mg/content/page/list");
            apiSend.setMenuId(MaterialModel.this.menu.getMenuId());
            apiSend.setNeedMenu(BooleanPogo.truePogo);
            apiSend.setPageIndex(String.valueOf(0));
            apiSend.setPageSize("10");
            // An empty version is sent as "0". Example: on the first refresh dataVersion is null,
            // so "0" is sent.
            apiSend.setData_version(TextUtils.isEmpty(dataVersion) ? "0" : dataVersion);

            ApiResponse<IndexFeedItemData> response = ApiHttpManager.executeSync(apiSend, IndexFeedItemBean.class);

            if (response.isResultOk()) {

                if (response.getData() != null) {
                    MaterialModel.this.feedItems.clear();
                    MaterialModel.this.pageIndex = 0;

                    MaterialModel.this.dataVersion = response.getData_version();
                    IndexFeedItemData data = ((IndexFeedItemBean) response).getData();
                    String webUrl = data.getWebUrl();
                    if (!TextUtils.isEmpty(webUrl)) {
                        MaterialModel.this.webUrl = webUrl;
                    } else {
                        MaterialModel.this.webUrl = null;
                        MaterialMenuData menuData = data.getMenuData();
                        // Unlike the cache path, an empty menu list is an error here for every
                        // menu, not only the root. onError fires, and the response is not cached.
                        if (menuData == null || CollectionUtils.isEmpty(menuData.getMenuList())) {
                            MaterialModel.this.dataVersion = "";
                            onError(MaterialModel.this, new Exception("菜单数据为空，请联系客服"));
                            return;
                        } else {
                            List<MaterialMenu> menuList = menuData.getMenuList();
                            MaterialModel.this.menus.clear();
                            MaterialModel.this.menus.addAll(menuList);
                        }

                        IndexFeedItemData.Companion.normalize(data);
                        if (data == null || CollectionUtils.isEmpty(data.getFeedList())) {
                            //ignore
                        } else {
                            List<FeedItemContent> loadFeedList = data.getFeedList();
                            MaterialModel.this.feedItems.addAll(loadFeedList);
                        }

                    }
                    // Reached for web-address responses too, so the cache mirrors the last
                    // successful refresh.
                    saveCache(response);
                }

                // Also reached when the result is OK but getData() is null. Listeners then get
                // onComplete while the earlier state stays unchanged.
                onComplete(MaterialModel.this);
            } else {
                String erroMsg = ApiErrorHelper.getErrorMessage(response);
                // A null message becomes "", so listeners always receive a non-null Exception.
                onError(MaterialModel.this, new Exception(erroMsg == null ? "" : erroMsg));
            }
        }

        /**
         * 重新从网络加载第一页
         */
        private void reloadFromNetwork() {
            // Same request as refresh, but it asks for no menus. The menus list is kept, and only
            // the feed, version and web address change.
            String dataVersion = MaterialModel.this.dataVersion;
            MaterialSend apiSend = new MaterialSend("/mg/content/page/list");
            apiSend.setMenuId(MaterialModel.this.menu.getMenuId());
            apiSend.setNeedMenu(BooleanPogo.falsePogo);
            apiSend.setPageIndex(String.valueOf(0));
            apiSend.setPageSize("10");
            apiSend.setData_version(TextUtils.isEmpty(dataVersion) ? "0" : dataVersion);

            ApiResponse<IndexFeedItemData> response = ApiHttpManager.executeSync(apiSend, IndexFeedItemBean.class);

            if (response.isResultOk()) {

                if (response.getData() != null) {
                    MaterialModel.this.feedItems.clear();
                    MaterialModel.this.pageIndex = 0;

                    MaterialModel.this.dataVersion = response.getData_version();
                    IndexFeedItemData data = ((IndexFeedItemBean) response).getData();
                    String webUrl = data.getWebUrl();
                    if (!TextUtils.isEmpty(webUrl)) {
                        MaterialModel.this.webUrl = webUrl;
                    } else {
                        MaterialModel.this.webUrl = null;
                        IndexFeedItemData.Companion.normalize(data);
                        if (data == null || CollectionUtils.isEmpty(data.getFeedList())) {
                            //ignore
                        } else {
                            List<FeedItemContent> loadFeedList = data.getFeedList();
                            MaterialModel.this.feedItems.addAll(loadFeedList);
                        }
                    }

                    // The root cache is written only by refresh. loadFromCache discards a root
                    // entry that has no menu list.
                    if (!MaterialModel.this.isRootMenu()) {
                        saveCache(response);
                    }
                }

                onComplete(MaterialModel.this);
            } else {
                String erroMsg = ApiErrorHelper.getErrorMessage(response);
                onError(MaterialModel.this, new Exception(erroMsg == null ? "" : erroMsg));
            }
        }

        /**
         * 加载下一页
         */
        private void loadNextPage() {
            // Example: with pageIndex 0 after the first page, the request is for page "1". No
            // data_version is sent for further pages.
            int pageIndex = MaterialModel.this.pageIndex + 1;
            MaterialSend apiSend = new MaterialSend("/mg/content/page/list");
            apiSend.setMenuId(MaterialModel.this.menu.getMenuId());
            apiSend.setNeedMenu(BooleanPogo.falsePogo);
            apiSend.setPageIndex(String.valueOf(pageIndex));
            apiSend.setPageSize("10");

            ApiResponse<IndexFeedItemData> response = ApiHttpManager.executeSync(apiSend, IndexFeedItemBean.class);
            if (response.isResultOk()) {
                // This local list shadows the field. It stays null unless the page brought items,
                // and that null is passed to onMoreLoaded.
                List<FeedItemContent> feedItems = null;
                if (response.getData() != null) {
                    // The index advances for any response that has data, even an empty page or a
                    // web address. A failed request keeps it, so a retry asks for the same page.
                    MaterialModel.this.pageIndex = pageIndex;
                    IndexFeedItemData data = ((IndexFeedItemBean) response).getData();
                    String webUrl = data.getWebUrl();
                    if (!TextUtils.isEmpty(webUrl)) {
                        MaterialModel.this.webUrl = webUrl;
                    } else {
                        IndexFeedItemData.Companion.normalize(data);
                        if (data == null || CollectionUtils.isEmpty(data.getFeedList())) {
                            //ignore
                        } else {
                            feedItems = data.getFeedList();
                            MaterialModel.this.feedItems.addAll(feedItems);
                        }
                    }
                }
                // Listeners receive only the newly added items, while getFeedList() returns
                // everything loaded so far.
                onMoreLoaded(MaterialModel.this, feedItems);
            } else {
                String erroMsg = ApiErrorHelper.getErrorMessage(response);
                onMoreError(MaterialModel.this, new Exception(erroMsg == null ? "" : erroMsg));
            }

        }

        @Override
        public void onComplete(MaterialModel materialModel) {
            // Only the code is sent. Listeners read the new state through the getters.
            uiHandler.obtainMessage(1).sendToTarget();
        }

        @Override
        public void onError(MaterialModel materialModel, Throwable throwable) {
            Message msg = uiHandler.obtainMessage(3);
            msg.obj = throwable;
            msg.sendToTarget();
        }

        @Override
        public void onMoreLoaded(MaterialModel materialModel, List<FeedItemContent> loadFeedList) {
            Message msg = uiHandler.obtainMessage(2);
            msg.obj = loadFeedList;
            msg.sendToTarget();
        }

        @Override
        public void onMoreError(MaterialModel materialModel, Throwable throwable) {
            Message msg = uiHandler.obtainMessage(4);
            msg.obj = throwable;
            msg.sendToTarget();
        }
    }

    /**
     * Duplicates are skipped using equals, so a listener registered twice is called once per
     * event.
     */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Listeners are iterated on the main thread, so changing this list from another thread while a
     * callback is dispatching can interfere with that iteration.
     */
    public void removeListener(Listener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Ends the background thread. Called when the screen that owns the model is destroyed.
     */
    public void release() {
        // quit() stops the looper without processing queued messages. Load requests sent after
        // this are not handled, so no further callbacks arrive.
        requestHandler.getLooper().quit();
    }

    /**
     * Returns a snapshot copy, so callers may change it without affecting the model.
     */
    public ArrayList<FeedItemContent> getFeedList() {
        ArrayList<FeedItemContent> feedItems = new ArrayList<>();
        if (MaterialModel.this.feedItems.size() > 0) {
            feedItems.addAll(MaterialModel.this.feedItems);
        }
        return feedItems;
    }

    /**
     * Returns a copy. It is empty until a refresh or a root cache load has stored menus.
     */
    public ArrayList<MaterialMenu> getMenuList() {
        ArrayList<MaterialMenu> menus = new ArrayList<>();
        if (MaterialModel.this.menus.size() > 0) {
            menus.addAll(MaterialModel.this.menus);
        }
        return menus;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * 加载缓存
     */
    public void loadCache() {
        requestHandler.sendEmptyMessage(0);
    }

    /**
     * 从网络刷新菜单和第一页
     */
    public void refresh() {
        requestHandler.sendEmptyMessage(1);
    }

    /**
     * 从网络重新加载第一页，不请求菜单
     */
    public void reload() {
        requestHandler.sendEmptyMessage(2);
    }

    /**
     * 加载下一页
     */
    public void loadMore() {
        requestHandler.sendEmptyMessage(3);
    }

    /**
     * 当前菜单是根菜单
     */
    public boolean isRootMenu() {
        // Decides whether cache loads require menus and whether reload writes the cache.
        return TextUtils.equals(menu.getMenuId(), "0");
    }

    /**
     * 检查是否有网页地址
     */
    public boolean hasWebUrl() {
        return !TextUtils.isEmpty(webUrl);
    }

}
