/*
 * Keeps the mine data (user info, feed list and data version) as JSON in private SharedPreferences
 * under a per-user key, with an in-memory copy in front of it. Reads go through loadSaveData,
 * which fills the memory copy lazily. loadData fetches from the server on an AsyncTask, sending
 * the stored data version, then persists the reply and swaps the memory copy on the main thread
 * before notifying the callback. clear drops only the memory copy, so the next read reloads from
 * storage for whoever is then the session user. Tab index and badge flag bypass this store and go
 * through LocalSettings.
 */
package com.pririfen.seller.profile.mine.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdhttp.bean.KeepBean;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.bean.UserChangeEvent;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.profile.MineData;
import com.pririfen.seller.httpV3.model.profile.MineDataReceive;
import com.pririfen.seller.httpV3.model.profile.MineDataSend;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.tpl.gson.TplGsonUtil;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class MineDataImpl implements MineDataStore {

    /**
     * In-memory copy of the saved data, guarded by this object's monitor; it is shared by the
     * synchronized methods and by the main-thread assignment in loadData.
     */
    private SaveData cache;

    private Gson gson;

    private Context appContext;

    MineDataImpl(Context context) {
        gson = GsonUtil.getGson();
        this.appContext = context.getApplicationContext();
    }

    /**
     * Yields the version string sent to the server: "0" when nothing is stored or the stored
     * version is empty. For example, on first use the request carries data_version "0".
     */
    private String currentDataVersion() {
        SaveData saveData = loadSaveData();
        String data_version = saveData == null ? String.valueOf(0) : saveData.getData_version();
        if (TextUtils.isEmpty(data_version)) {
            return String.valueOf(0);
        }
        return data_version;
    }

    // 先取内存缓存, 没有则从按用户区分的本地存储中读取
    private synchronized SaveData loadSaveData() {
        if (cache != null) {
            return cache;
        }
        // A missing entry or unparsable JSON leaves saveData null and falls through to an empty
        // SaveData, so this method never returns null. That empty result is cached too and is not
        // re-read until clear.
        SaveData saveData = null;
        try {
            String userId = UserSession.getInstance().getUserId();
            // The key embeds the user id current at load time, e.g. user id 42 reads
            // "pre_data_key_42"; parse errors are only logged when the debug toggle is on.
            saveData = TplGsonUtil.INSTANCE.parseJson(getPreferences().getString(
                    "pre_data_key_" + userId, null), SaveData.class);
        } catch (JsonSyntaxException e) {
            if (DVDDebugToggle.DEBUGD)
                Log.e("MineDataImpl", "getFeedItemList: ", e);
        }
        if (saveData == null) {
            saveData = new SaveData();
        }
        this.cache = saveData;
        return cache;
    }

    private SharedPreferences getPreferences() {
        return appContext.getSharedPreferences(
                "com.pririfen.seller.profile.mine.data.MineDataImpl", Context.MODE_PRIVATE);
    }

    /**
     * Only forgets the memory copy; the stored JSON stays, and the next read picks the entry for
     * the then-current user id.
     */
    @Override
    public synchronized void clear() {
        cache = null;
    }

    @Override
    public List<FeedItemContent> getFeedItems() {
        SaveData saveData = loadSaveData();
        if (saveData == null) {
            return new ArrayList<>();
        }
        // A freshly created SaveData has no list, so this can return null rather than an empty
        // list.
        return saveData.getItemDataList();
    }

    @Override
    public void setTabIndex(int currentTab) {
        // Stored through LocalSettings' push-message-count setting, which getTabIndex reads back;
        // nothing here touches the per-user JSON.
        LocalSettings.getInstance().setPushMessageCount(currentTab);
    }

    @Override
    public int getTabIndex() {
        return LocalSettings.getInstance().getPushMessageCount();
    }

    @Override
    public void setShowBadge(boolean b) {
        LocalSettings.getInstance().setPushMineGuide(b);
    }

    @Override
    public boolean isItemListEmpty() {
        return CollectionUtils.isEmpty(getFeedItems());
    }

    @Override
    public void loadData(final LoadCallback callback) {
        // The network call runs on the background thread; publishProgress and onPostExecute
        // deliver the toast and the result on the main thread.
        new AsyncTask<Integer, String, SaveData>() {
            @Override
            protected SaveData doInBackground(Integer... integers) {
                MineDataSend sendData = new MineDataSend("/mg/user/center/newIndex");
                sendData.setData_version(currentDataVersion());
                ApiResponse apiResponse = ApiHttpManager
                        .executeSync(sendData, MineDataReceive.class);
                if (apiResponse.isResultOk()) {
                    MineDataReceive mineDataReceive = (MineDataReceive) apiResponse;
                    MineData data = mineDataReceive.getData();
                    // A missing data object or an empty feed list ends in onError and leaves both
                    // the stored JSON and the memory copy unchanged.
                    if (data == null) {
                        return null;
                    }
                    // Position changes are posted on the default EventBus from this background
                    // thread, even if the feed later turns out empty.
                    if (!TextUtils.isEmpty(data.getUserPosition())) {
                        UserChangeEvent event = new UserChangeEvent();
                        event.setUserPosition(data.getUserPosition());
                        EventBus.getDefault().post(event);
                    }
                    List<FeedItemContent> feedList = data.getFeedList();
                    if (CollectionUtils.isEmpty(feedList)) {
                        return null;
                    }
                    SaveData saveData = new SaveData();
                    saveData.setUserInfo(data.getUserInfo());
                    saveData.setItemDataList(feedList);
                    // The version comes from the response envelope rather than the data object,
                    // and is sent back on the next request through currentDataVersion.
                    saveData.setData_version(mineDataReceive.getData_version());

                    String string = gson.toJson(saveData);
                    if (!TextUtils.isEmpty(string)) {
                        SharedPreferences preferences = getPreferences();
                        String userId = UserSession.getInstance().getUserId();

                        // apply writes asynchronously; the memory copy is only replaced later, in
                        // onPostExecute.
                        preferences.edit()
                                .putString("pre_data_key_" + userId, string).apply();
                    }
                    return saveData;
                }
                String errorMessage = ApiErrorHelper.getErrorMessage(apiResponse);
                if (!TextUtils.isEmpty(errorMessage)) {
                    publishProgress(errorMessage);
                }
                return null;
            }

            @Override
            protected void onPostExecute(SaveData saveData) {
                // With no callback the result is dropped here and the memory copy keeps its old
                // value, although the preferences were already written in the background.
                if (callback == null) return;
                if (saveData != null) {
                    // Synchronizing on the outer instance matches the synchronized loadSaveData
                    // and clear, so readers see either the old or the new copy.
                    synchronized (MineDataImpl.this) {
                        cache = saveData;
                    }
                    callback.onLoaded(MineDataImpl.this);
                } else {
                    callback.onError();
                }
            }

            @Override
            protected void onProgressUpdate(String... values) {
                if (values != null && values.length > 0) {
                    ToastUtils.showShort(values[0]);
                }
            }
        }.execute();
    }

    @Override
    public MineData.UserInfo getUserInfo() {
        SaveData saveData = loadSaveData();
        if (saveData == null) {
            return null;
        }
        return saveData.getUserInfo();
    }

    @Override
    public boolean isLoading() {
        // Returns false regardless of any loadData in flight.
        return false;
    }

    /**
     * Gson maps these fields by name, so renaming one stops previously stored JSON from filling
     * it.
     */
    @KeepBean
    private static class SaveData {
        private MineData.UserInfo userInfo;
        private List<FeedItemContent> itemDataList;
        private String data_version;

        private String getData_version() {
            return data_version;
        }

        private List<FeedItemContent> getItemDataList() {
            return itemDataList;
        }

        private void setData_version(String data_version) {
            this.data_version = data_version;
        }

        private void setItemDataList(List<FeedItemContent> itemDataList) {
            this.itemDataList = itemDataList;
        }

        public MineData.UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(MineData.UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }
}
