/*
 * Keeps one shared registry that maps string keys to lifecycle adapters, held either as ready
 * instances or as postprocessors that create a fresh adapter on every lookup. Lookups check
 * postprocessors first, so a key registered both ways always gets a new instance from its
 * processor. Only the instance put rejects duplicate keys; the two postprocessor puts silently
 * replace an existing entry.
 */
package com.pririfen.seller.video.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.log.BLog;
import com.pririfen.seller.video.adapter.DVDZBPostprocessor;
import com.pririfen.seller.video.adapter.IPostprocessor;
import com.pririfen.seller.video.adapter.base.ICycleAdapter;
import com.pririfen.seller.video.model.exception.DuplicateValueException;

import java.util.HashMap;
import java.util.WeakHashMap;

public class DVDZBLiveAdapterManager extends LiveAdapterManager{
    /**
     * Eagerly built singleton; the constructor is private, so every caller shares these two maps.
     */
    @NonNull
    private static DVDZBLiveAdapterManager adapterManager = new DVDZBLiveAdapterManager();

    @NonNull
    public static DVDZBLiveAdapterManager getAdapterManager() {
        return adapterManager;
    }

    public static final String ADAPTER_TX_STREAMING = "ADAPTER_TX_STREAMING";  // 腾讯推流
    public static final String ADAPTER_TX_LIVE_PLAYER = "ADAPTER_TX_LIVE_PLAYER";  // 腾讯播放直播流
    public static final String ADAPTER_TX_PLAYER = "ADAPTER_TX_PLAYER"; // 腾讯播放媒体

    public static final String ADAPTER_QINIU_STREAMING = "ADAPTER_QINIU_STREAMING";  // 七牛推流
    public static final String ADAPTER_QINIU_LIVE_PLAYER = "ADAPTER_QINIU_LIVE_PLAYER";  // 七牛播放直播流
    public static final String ADAPTER_QINIU_PLAYER = "ADAPTER_QINIU_PLAYER"; // 七牛播放媒体

    public static final String ADAPTER_MESSAGE_HISTORY = "ADAPTER_MESSAGE_HISTORY"; // 历史消息
    public static final String ADAPTER_RONGIM = "ADAPTER_RONGIM"; // 融云
    /**
     * WeakHashMap holds its keys weakly, so an instance entry can disappear once nothing else
     * refers to its key string.
     */
    private WeakHashMap<String, ICycleAdapter> adapterList = new WeakHashMap<>();
    @NonNull
    private final HashMap<String, IPostprocessor> processorList = new HashMap<>();

    private DVDZBLiveAdapterManager() {
    }

    @Override
    @Nullable
    public ICycleAdapter getAdapter(final String type) {
        BLog.logd("DVDZBLiveAdapterManager..get:%s", type);
        final IPostprocessor processor = processorList.get(type);
        // Example: with a processor under ADAPTER_TX_PLAYER, two calls return two distinct
        // adapters; with only an instance, both calls return the same object, or null if nothing
        // is registered.
        return processor != null ? processor.create() : adapterList.get(type);
    }

    public void put(String key, ICycleAdapter adapter) throws DuplicateValueException{
        BLog.logd("DVDZBLiveAdapterManager..put:%s", key);
        checkList(key);
        adapterList.put(key, adapter);
    }

    private void checkList(String key) throws DuplicateValueException {
        // Throws when the key exists in either map; the size checks only skip the lookup when a
        // map is empty.
        if ((adapterList.size() > 0 && adapterList.containsKey(key)) || (processorList.size() > 0 && processorList.containsKey(key))) {
            throw new DuplicateValueException(String.format("%s is exist", key));
        }
    }

    /**
     * Postprocessor keys are never checked against the instance map, so one key can end up in both
     * maps.
     */
    public void put(String key, IPostprocessor postprocessor) {
        BLog.logd("DVDZBLiveAdapterManager..put:%s", key);
        processorList.put(key, postprocessor);
    }

    public void put(String key, Class processorClass) {
        BLog.logd("DVDZBLiveAdapterManager..put:%s", key);
        // Wraps the class in a DVDZBPostprocessor, which then creates adapters on each getAdapter
        // call.
        processorList.put(key, new DVDZBPostprocessor(processorClass));
    }

    /**
     * Removes only instance entries; a postprocessor under the same key stays registered and keeps
     * answering getAdapter.
     */
    public void remove(String key) {
        if (adapterList.size() > 0) {
            adapterList.remove(key);
        }
    }
}
