/*
 * Holds one feed's data, keeps its lists sorted, caches it per user as Gson JSON in
 * SharedPreferences, and merges a separately supplied rob-buy list into the feed it returns. The
 * constructor starts an asynchronous reload of the cached JSON. setFeedItemData bumps a generation
 * counter, so a reload that finishes later cannot overwrite fresher data. setFeedItemData and
 * setSecondPageData sort their lists in place and then call saveData, which serialises whatever
 * mFeedItemData holds when its background thread runs. Separate preference files hold per-id
 * rob-buy JSON and the sale start times.
 */
package com.pririfen.seller.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.template.model.FeedItemBodyChildDataPOJO;
import com.pririfen.seller.template.model.FeedItemBodyDataPOJO;
import com.pririfen.seller.template.model.FeedItemContentPOJO;
import com.pririfen.seller.template.model.IndexFeedItemDataPOJO;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 管理数据的类
 */
public class FeedDataManager {

    private static final String TAG = "FeedDataManager";
    private static final String SP_NAME = "FeedDataManager.SP_NAME";
    /**
     * Prefix of the feed cache key; the constructor appends the caller's key to it.
     */
    private static final String KEY_ITEM_DATA = "FeedDataManager.KEY_ITEM_DATA_";

    private IndexFeedItemDataPOJO mFeedItemData;
    /**
     * Per-feed key; saveData and getLocalData append "_USER_" and the current user id, so each
     * user has a separate cache entry.
     */
    private String mItemDataKey;
    /**
     * Bumped under the lock by each setFeedItemData call; a load started by getLocalData writes
     * mFeedItemData only if the value it captured is still current.
     */
    private int mLoadGeneration;

    /**
     * Rob-buy items spliced into getFeedList's result; setFeedItemData clears it,
     * replaceRobBuyList replaces it, and it is never persisted.
     */
    private final List<FeedItemContentPOJO> mRobBuyList = new ArrayList<>();

    private onLocalDataInitListener localDataInitListener;

    private Context mContext;

    /**
     * Starts the cache load at once, so a later setFeedItemData call wins over the cached copy
     * through mLoadGeneration.
     */
    public FeedDataManager(Context context, String key) {
        mContext = context;
        mItemDataKey = KEY_ITEM_DATA + key;
        getLocalData();
    }

    /**
     * 本地数据是否初始化完毕
     */
    public interface onLocalDataInitListener {
        void onInitComplete();
    }

    public void setLocalDataListener(onLocalDataInitListener onLocalDataInitListener) {
        this.localDataInitListener = onLocalDataInitListener;
    }


    public void setFeedItemData(IndexFeedItemDataPOJO feedItemData) {
        // 清空
        mRobBuyList.clear();

        // Only the generation bump and the assignment are locked, which is enough to make a
        // pending load discard its result. Passing null also nulls mFeedItemData; saveData then
        // writes nothing and the old cache entry stays.
        synchronized (this) {
            mLoadGeneration++;
            mFeedItemData = feedItemData;
        }
        if (feedItemData != null) {
            // Sorts the caller's lists in place before saving, so the persisted JSON is in sorted
            // order.
            sortContentList(feedItemData.getFeedList());
            sortContentList(feedItemData.getSecondFeedList());
            mFeedItemData.setDataVersion(feedItemData.getDataVersion());
        }
        saveData();
    }

    /**
     * 打开可以滚动的开关
     */
    public void setSaleCanScroll() {
        // Flags only the first item whose body template id is TP_ROB_BUY; mFeedItemData and its
        // feed list must be non-null.
        List<FeedItemContentPOJO> mAll = mFeedItemData.getFeedList();
        for (int i = 0; i != mAll.size(); i++) {
            if (TP_ROB_BUY.equals(mAll.get(i).getBodyTplId())) {
                mFeedItemData.getFeedList().get(i).getBody().$mCanScroll = true;
                break;
            }
        }
    }

    /**
     * @return 返回全部数据的集合(其中包括要插入抢购的那一项)
     */
    public List<FeedItemContentPOJO> getFeedList() {
        // Reads the field and copies the rob-buy list once, so the loop works on fixed references
        // while setters run; returns null when no data is held.
        IndexFeedItemDataPOJO entry = mFeedItemData;
        List<FeedItemContentPOJO> robBuySnap = new ArrayList<>(mRobBuyList);
        List<FeedItemContentPOJO> snap = null;
        if (entry != null) {
            List<FeedItemContentPOJO> temp = new ArrayList<>();
            snap = new ArrayList<>();
            List<FeedItemContentPOJO> all = entry.getFeedList();
            if (!DVDCollections.isEmpty(all)) {
                temp.addAll(all);
            }
            // Every item is kept until insertion. The rob-buy items go right after the first
            // TP_ROB_BUY item, but only if the rob-buy list is non-empty. After that, items that
            // are not TP_ROB_BUY but are flagged time-shop are dropped. Example: feed [A, R, T,
            // B], with R being TP_ROB_BUY, T time-shop and rob-buy [x, y], gives [A, R, x, y, B];
            // an empty rob-buy list gives [A, R, T, B].
            boolean hasInsert = false;
            for (FeedItemContentPOJO contentPOJO : temp) {
                FeedItemBodyDataPOJO body = contentPOJO.getBody();
                String tplId = (body == null ? null : body.getTplId());
                if (!hasInsert) {
                    snap.add(contentPOJO);
                } else {
                    String isTimeshop = (body == null ? null : body
                            .getIsTimeshop());
                    if (!TextUtils.equals(TP_ROB_BUY, tplId)
                            && BooleanPogo.isTruePogo(isTimeshop)) {
                        continue;
                    }
                    snap.add(contentPOJO);
                }
                if (!hasInsert) {
                    if (TextUtils.equals(TP_ROB_BUY, tplId)) {
                        if (!DVDCollections.isEmpty(robBuySnap)) {
                            snap.addAll(robBuySnap);
                            hasInsert = true;
                        }
                    }
                }
            }
        }
        return snap;
    }

    /**
     * 替换数据
     */
    public void replaceRobBuyList(List<FeedItemContentPOJO> list) {
        // Sorts the given list in place and keeps its elements; a null or empty list just empties
        // the rob-buy list. Nothing is saved, and the change shows in the next getFeedList result.
        mRobBuyList.clear();
        if (!DVDCollections.isEmpty(list)) {
            sortContentList(list);
            mRobBuyList.addAll(list);
        }
    }

    /**
     * 获取第二页的数据
     */
    public List<FeedItemContentPOJO> getSecondFeedList() {
        IndexFeedItemDataPOJO entry = mFeedItemData;
        return (entry == null ? null : entry.getSecondFeedList());
    }

    /**
     * @return web url
     */
    public String getWebUrl() {
        IndexFeedItemDataPOJO entry = mFeedItemData;
        return (entry == null ? null : entry.getWebUrl());
    }

    /**
     * 设置第二页的数据
     */
    public void setSecondPageData(IndexFeedItemDataPOJO pojo) {
        // Second-page data lives on the first-page object, so nothing happens until
        // setFeedItemData or the cache load supplies it; a null pojo clears the second-page list
        // and version before saving.
        if (mFeedItemData == null) {
            if (DVDDebugToggle.DEBUGD) {

                Log.d(TAG, "pushContentList: mFeedItemData is null");
            }
            return;
        }
        if (pojo != null) {
            sortContentList(pojo.getFeedList());
            mFeedItemData.setSecondPageData(pojo.getFeedList(), pojo.getDataVersion());
            saveData();
        } else {
            mFeedItemData.setSecondPageData(null, null);
            saveData();
        }
    }

    /**
     * 排序
     */
    public void sortContentList(List<FeedItemContentPOJO> contentList) {
        if (contentList != null && contentList.size() > 0) {
            // Uses the items' natural ordering. It then drops items with neither body nor title
            // and sorts each remaining body's child data list. The caller's list is mutated, and
            // null or empty lists are left alone.
            Collections.sort(contentList);

            List<FeedItemContentPOJO> mList = new ArrayList<>();
            for (FeedItemContentPOJO mP : contentList) {
                if (mP.getBody() == null && mP.getTitle() == null) {
                    mList.add(mP);
                }
                FeedItemBodyDataPOJO body = mP.getBody();
                if (body != null && body.getDataList() != null && body.getDataList().size() > 0) {
                    Collections.sort(body.getDataList());
                }
            }
            contentList.removeAll(mList);
        }
    }

    public void saveData() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Read when the background thread runs, not when saveData is called, so an earlier
                // save request can store data set later. Null data writes nothing, and each call
                // uses a new thread.
                IndexFeedItemDataPOJO pojo = mFeedItemData;
                if (pojo != null) {
                    Gson gson = new Gson();
                    try {
                        String json = gson.toJson(pojo);
                        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                                .edit().putString(mItemDataKey + "_USER_" + UserLocalData.getInstance().getCurrentUserId(), json).apply();
                    } catch (Exception ex) {
                        Log.e(TAG, "saveData: ", ex);
                    }
                }
                subscriber.onCompleted();
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }


    public void getLocalData() {

        // Runs on a new thread, including when called from the constructor, so mFeedItemData can
        // still be null, or be replaced later unless setFeedItemData is called first, after
        // construction returns. The listener is read
        // when the load runs and is called on that background thread, only when stored JSON
        // parsed.
        final int generation;
        synchronized (this) {
            // Captured on the calling thread before the load starts. For example, construction
            // captures 0; a setFeedItemData call then makes it 1, and the finished load leaves
            // mFeedItemData alone.
            generation = mLoadGeneration;
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String local = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                        .getString(mItemDataKey + "_USER_" + UserLocalData.getInstance().getCurrentUserId(), null);

                // A missing or empty entry resets mFeedItemData to null under the same generation
                // check.
                if (TextUtils.isEmpty(local)) {
                    synchronized (FeedDataManager.this) {
                        if (generation == mLoadGeneration) {
                            mFeedItemData = null;
                        }
                    }
                } else {
                    Gson gson = new Gson();
                    try {
                        IndexFeedItemDataPOJO cached = gson.fromJson(local, IndexFeedItemDataPOJO.class);
                        synchronized (FeedDataManager.this) {
                            if (generation == mLoadGeneration) {
                                mFeedItemData = cached;
                            }
                        }
                        // Notified after a successful parse even when the generation check
                        // discarded the cached data.
                        if (localDataInitListener != null) {
                            localDataInitListener.onInitComplete();
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "getLocalData: ", ex);
                    }
                    subscriber.onCompleted();
                    subscriber.unsubscribe();
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    // 开始时间缓存到本地
    public void saveStartTime(IndexFeedItemDataPOJO feedItemData) {
        List<Object> startTimeList = new ArrayList<>();
        Gson gson = new Gson();
        // Only the first TP_ROB_BUY item is used: its children's start times are written as one
        // JSON array under a key that has no user id. No such item writes nothing, and a null
        // child list writes an empty array.
        List<FeedItemContentPOJO> feedList = feedItemData.getFeedList();
        for (int i = 0; i < feedList.size(); i++) {
            if (!TP_ROB_BUY.equals(feedList.get(i).getBodyTplId())) {
                continue;
            }
            List<FeedItemBodyChildDataPOJO> childList = feedList.get(i).getBody().getDataList();
            for (int j = 0; childList != null && j < childList.size(); j++) {
                startTimeList.add(childList.get(j).getStartTime());
            }
            String startTime = gson.toJson(startTimeList);
            mContext.getSharedPreferences("StartTime.SP_NAME", Context.MODE_PRIVATE)
                    .edit().putString("saleStartTime", startTime).apply();
            break;
        }
    }

    /**
     * Every rob-buy key is robBuyId followed by this suffix, built with the user id current at
     * each call.
     */
    private static String robBuyKeySuffix() {
        return "rob_buy_name" + UserLocalData.getInstance().getCurrentUserId();
    }


    public void saveRobBuyData(final String robBuyId, final String json) {
        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                SharedPreferences.Editor editor = mContext.getSharedPreferences(ROB_BUY_NAME, Context.MODE_PRIVATE).edit();
                try {
                    // On success the JSON is stored under robBuyId plus the user suffix. If
                    // writing throws, an empty string is stored under the same key, matching
                    // getRobBuyData's default for a missing entry.
                    editor.putString(robBuyId + robBuyKeySuffix(), json).apply();
                    subscriber.onCompleted();
                    subscriber.unsubscribe();
                } catch (Exception e) {
                    e.printStackTrace();
                    editor.putString(robBuyId + robBuyKeySuffix(), "").apply();
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    public String getRobBuyData(final String robBuyId) {
        // Returns "" when nothing is stored; the key uses the user id current at call time, so
        // entries saved under another user id are not returned.
        return mContext.getSharedPreferences(ROB_BUY_NAME, Context.MODE_PRIVATE).getString(robBuyId + robBuyKeySuffix(), "");
    }

    public void clearRobBuyData() {

        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Clears the whole rob-buy preference file, every id and every user, not only the
                // current user's entries.
                mContext.getSharedPreferences(ROB_BUY_NAME, Context.MODE_PRIVATE).edit().clear().apply();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();

    }

    private static final String ROB_BUY_NAME = "FeedDataManager.ROB_BUY_NAME";

    /**
     * Template id that marks the rob-buy entry; compared against both getBodyTplId and the body's
     * getTplId.
     */
    private static final String TP_ROB_BUY = "bd_ts_0";

    /**
     * 获取当前的数据版本号
     */
    public String getDataVersion() {
        IndexFeedItemDataPOJO entry = mFeedItemData;
        // With no data held, the null version is passed to DVDTextUtils.replaceEmpty with "0" as
        // the replacement.
        String ret = (entry == null ? null : entry.getDataVersion());
        //替换控制
        return DVDTextUtils.replaceEmpty(ret, String.valueOf(0));
    }

    /**
     * 获取当前第二页的数据版本号
     */

    public String getSecondPageDataVersion() {
        IndexFeedItemDataPOJO entry = mFeedItemData;
        // Same fallback as getDataVersion, for the second-page version stored by
        // setSecondPageData.
        String ret = (entry == null ? null : entry.getSecondDataVersion());
        //替换控制
        return DVDTextUtils.replaceEmpty(ret, String.valueOf(0));
    }


}
