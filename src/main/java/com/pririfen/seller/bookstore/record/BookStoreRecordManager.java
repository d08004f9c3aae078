/*
 * Entry point to the record screen: getDefaultManager lazily builds one shared manager over a
 * default RecordEntryHelper, while getInstance(actId) builds a new manager for one act on each
 * call. open and refresh both call the helper's start, and clearRecords blanks the current user's
 * saved draft in preferences.
 */
package com.pririfen.seller.bookstore.record;

import android.util.Log;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.service.dvdaccount.AccountManager;

/**
 * 打卡入口：拉取可打卡的活动后打开打卡页（RecordEntryHelper 完成请求与跳转）。
 * 默认的入口列出全部活动，指定活动的入口只打开该活动。
 */
public class BookStoreRecordManager {
    private static BookStoreRecordManager defaultManager;

    private final RecordEntryHelper entryHelper;

    private BookStoreRecordManager(RecordEntryHelper entryHelper) {
        this.entryHelper = entryHelper;
    }

    /**
     * synchronized so that two threads calling at once still get the same instance.
     */
    public static synchronized BookStoreRecordManager getDefaultManager() {
        if (defaultManager == null) {
            defaultManager = new BookStoreRecordManager(RecordEntryHelper.create());
        }
        return defaultManager;
    }

    public static BookStoreRecordManager getInstance() {
        return getDefaultManager();
    }

    public static BookStoreRecordManager getInstance(String actId) {
        // Not cached: each call makes a new helper and a new manager.
        return new BookStoreRecordManager(RecordEntryHelper.createForAct(actId));
    }

    public void open() {
        entryHelper.start();
    }

    /**
     * Loads the acts again and opens the record screen with them.
     */
    public void refresh() {
        entryHelper.start();
    }

    /**
     * Drops the current user's saved draft, the way the record screen does after a submit.
     */
    public void clearRecords() {
        try {
            // The key ends in the user id, so each account has its own draft; user 42, for
            // example, uses the key ending in userId=42.
            String userId = AccountManager.getInstance().getUserModel().getUserId();
            PreferenceUtil.putString(EssentialManager.getContext(), "com.pririfen.seller.bookstore.record:userId=" + userId, "");
        } catch (Exception e) {
            Log.e("BookStoreRecordManager", "clearRecords: ", e);
        }
    }
}
