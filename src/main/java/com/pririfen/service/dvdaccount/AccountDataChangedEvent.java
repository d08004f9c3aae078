/*
 * Carries one batch of account field changes from UserModel to AccountManager. Each changed key
 * keeps the old and new values given to putChange in two maps, alongside the user id, the creation
 * time in milliseconds and an optional request URL. Listeners query the event by key or by URL
 * suffix. The URL is decoded lazily, and the decoded form is cached until setRequestUrl replaces
 * it.
 */
package com.pririfen.service.dvdaccount;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 当账户发生改变的事件。
 * <p>
 * 此数据由 {@link UserModel} 负责创建并分发给{@link AccountManager}。
 * </p>
 */
public class AccountDataChangedEvent {

    /**
     * A key may map to a null old value, so containsKey, not get, decides whether a key changed.
     */
    private final Map<String, String> changedMap = new HashMap<>();
    private final Map<String, String> lastValueMap = new HashMap<>();
    private final String userId;
    final long createdTime;

    private String requestUrl;
    private String decodedRequestUrl;

    AccountDataChangedEvent(String userId) {
        this(userId, null);
    }

    AccountDataChangedEvent(String userId, String requestUrl) {
        this.userId = userId;
        this.requestUrl = requestUrl;
        this.createdTime = System.currentTimeMillis();
        this.decodedRequestUrl = null;
    }

    /**
     * Runs at most once per URL: a null URL caches the empty string, so later calls do not retry.
     * A percent escape such as %2F becomes "/".
     */
    private void decodeRequestUrl() {
        if (decodedRequestUrl == null) {
            if (this.requestUrl != null) {
                decodedRequestUrl = URLDecoder.decode(requestUrl);
            } else {
                decodedRequestUrl = "";
            }
        }
    }


    public boolean hasChanges() {
        return !changedMap.isEmpty();
    }

    /**
     * @return null表示用户没有该值，其他表示变化前的旧值
     */
    public String getChangedValue(String keyName) {
        return changedMap.get(keyName);
    }

    /**
     * Null or empty key list gives false; true as soon as any key is present, even when its old
     * value is null.
     */
    public boolean hasChangedKey(String... keys) {
        if (keys == null || keys.length == 0) {
            return false;
        }
        for (String k : keys) {
            if (changedMap.containsKey(k)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for no suffixes or an empty URL before any decoding. Otherwise it is true if
     * the decoded URL ends with any suffix; e.g. "/api/user%2Finfo" decodes to "/api/user/info"
     * and matches "user/info".
     */
    public boolean matchesRequestUrl(String... urlSuffixes) {
        if (urlSuffixes == null || urlSuffixes.length == 0 || TextUtils.isEmpty(requestUrl)) {
            return false;
        }
        for (String us : urlSuffixes) {
            if (decodedRequestUrl == null) {
                decodeRequestUrl();
            }
            if (decodedRequestUrl != null && decodedRequestUrl.endsWith(us)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 当前模型变更后最新的数据值
     */
    public String getLastValue(String keyName) {
        return lastValueMap.get(keyName);
    }

    /**
     * True only for exactly one entry that is keyName; e.g. {key_mobile} matches "key_mobile", but
     * {key_mobile, key_userId} does not.
     */
    public boolean isOnlyChangedKey(String keyName) {
        return changedMap.size() == 1 && changedMap.containsKey(keyName);
    }

    /**
     * Repeating a key overwrites it in both maps, so the two maps always hold the same key set.
     */
    public void putChange(String key, String oldValue, String newValue) {
        changedMap.put(key, oldValue);
        lastValueMap.put(key, newValue);
    }

    /**
     * Dropping the cached decoding makes the next matchesRequestUrl decode the new URL.
     */
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        this.decodedRequestUrl = null;
    }

    @Override
    public String toString() {
        return "AccountDataChangedEvent{" +
                "changedMap=" + changedMap +
                ", lastValueMap=" + lastValueMap +
                ", userId='" + userId + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", time=" + createdTime +
                '}';
    }
}
