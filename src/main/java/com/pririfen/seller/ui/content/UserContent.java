/*
 * Keeps the signed-in user's session key, shop URL, visitor status and profile in one process-wide
 * instance layered over BaseUserContent. Getters fill empty in-memory values from shared
 * preferences on first use, and setters write non-empty values to preferences before storing them
 * in the base class. The profile is read from the local database on a background thread at
 * construction and written back by saveUserinfo. threadLock keeps that database result from
 * replacing a profile already set from a server response. Visitor-status and shop-name changes are
 * pushed to weakly held observers.
 */
package com.pririfen.seller.ui.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvovio.templibrary.Common.BaseUserContent;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.bean.user.UserBean;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.db.UserdetailDao;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.CommonUtil;
import com.pririfen.seller.util.LocalUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the signed-in user's state. Values held by BaseUserContent fall back to preferences
 * and the local database here.
 */
public class UserContent extends BaseUserContent {


    private static UserContent userContent;


    private Context applicationContext;
    /**
     * Guards applying and inserting profiles across the database threads and refresh; it is taken
     * before the synchronized setUserInformation, so the lock order is threadLock, then this.
     */
    private final Object threadLock = new Object();
    @Nullable
    private UserInformation userInformation;
    /**
     * Cleared by the first profile set; together with a non-null userInformation it makes the
     * startup database read give way to newer data.
     */
    private boolean allowGetInDB = true;

    /**
     * Name of the preferences file that getSp opens and where visitor_status is persisted.
     */
    @NonNull
    String spName;


    public static interface VisitorStatusObserver {
        void onChange(int oldStatus, int nowStatus);
    }

    public static interface ShopNameObserver {
        void onShopNameChange(String shopName);
    }

    /**
     * Weak references, so registering does not keep an observer alive; cleared entries are pruned
     * during notification.
     */
    List<WeakReference<VisitorStatusObserver>> vsObserverList;
    List<WeakReference<ShopNameObserver>> shopNameObserverList;

    private UserContent(@NonNull Context context) {
        spName = "com.pririfen.seller.ui.content.UserContent";
        // Registers before the database thread starts, so base-class accessors already reach this
        // instance.
        BaseUserContent.setUserContent(this);
        vsObserverList = new ArrayList<>();
        shopNameObserverList = new ArrayList<>();
        applicationContext = context.getApplicationContext();
        // The load is asynchronous, so the profile may still be null right after construction.
        getUserinfoInDB(context);
    }

    public static void init(@NonNull Context context) {
        synchronized (UserContent.class) {
            if (userContent == null) {
                userContent = new UserContent(context);
            }
        }
    }

    public static UserContent getUserContent(@NonNull Context context) {
        // The unlocked check is a fast path; init repeats it under the class lock, so only one
        // instance is built.
        if (userContent == null) {
            init(context);
        }
        return userContent;
    }

    @Override
    public String getSessKey() {
        String sessKey = super.getSessKey();
        // An empty in-memory key is loaded from the config preferences, under a key name taken
        // from a string resource, and cached in the base class; if nothing is stored, it stays
        // empty and is looked up again on the next call.
        if (TextUtils.isEmpty(sessKey)) {
            String configKey = CommonUtil.getString(applicationContext, R.string.config_sesskey);
            sessKey = LocalUtil.getStringFromConfig(applicationContext, configKey);
            super.setSessKey(sessKey);
        }
        return sessKey;
    }

    @Override
    public void setSessKey(String sessKey) {
        // Empty keys are ignored, so a response without a key never clears a stored one; commit
        // writes synchronously before the memory copy is updated.
        if (!TextUtils.isEmpty(sessKey)) {
            String configKey = CommonUtil.getString(applicationContext, R.string.config_sesskey);
            LocalUtil.getConfigSP(applicationContext).edit().putString(configKey, sessKey).commit();
            super.setSessKey(sessKey);
        }
    }

    @Override
    public String getShopUrl() {
        String shopUrl = super.getShopUrl();
        // Same lazy load as getSessKey, applied to the shop URL.
        if (shopUrl == null || shopUrl.length() == 0) {
            String shopurlConfig = applicationContext.getString(R.string.config_shopurl);
            shopUrl = LocalUtil.getStringFromConfig(applicationContext, shopurlConfig);
            super.setShopUrl(shopUrl);
        }
        return shopUrl;
    }

    @Override
    public void setShopUrl(String shopUrl) {
        if (!TextUtils.isEmpty(shopUrl)) {
            String shopurlConfig = applicationContext.getString(R.string.config_shopurl);
            LocalUtil.getConfigSP(applicationContext).edit().putString(shopurlConfig, shopUrl).commit();
            super.setShopUrl(shopUrl);
        }
    }

    /**
     * Null is ignored; otherwise user id, head image and publish flag are copied into the base
     * class alongside the full object.
     */
    private synchronized void setUserInformation(@Nullable UserInformation userInformation) {
        if (userInformation != null) {
            allowGetInDB = false;
            this.userInformation = userInformation;
            super.setUserId(userInformation.userId);
            super.setHeadImage(userInformation.headImage);
            super.setPublish(userInformation.publish);
        }
    }


    @Nullable
    public UserInformation getUserInformation() {
        return userInformation;
    }

    private void getUserinfoInDB(@NonNull final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                UserdetailDao ud = new UserdetailDao(context.getApplicationContext());
                UserInformation info = ud.getUserInfo();
                synchronized (threadLock) {
                    // The database copy is applied only if no profile has been set yet. After
                    // setUserInformation, allowGetInDB is false and userInformation is non-null,
                    // so a profile from an earlier refresh wins.
                    if ((allowGetInDB || userInformation == null) && info != null) {
                        setUserInformation(info);
                        BLog.nLogd(getClass(),"userinfo in db:"+info.userName);
                    }
                }
            }
        };
        thread.start();
    }

    public void refresh(@Nullable Bean bean) {
        // Nothing is stored unless the bean carries a session key; even then, an empty shop_url is
        // skipped by setShopUrl.
        if (bean != null && !TextUtils.isEmpty(bean.sess_key)) {
            setSessKey(bean.sess_key);
            setShopUrl(bean.shop_url);

        }
    }

    public void refresh(@Nullable UserBean userbean) {
        if (userbean != null) {
            synchronized (threadLock) {
                setUserInformation(userbean.data);
            }
            // Empty sess_key or shop_url values leave the stored ones unchanged.
            setSessKey(userbean.sess_key);
            setShopUrl(userbean.shop_url);
            setVisitor_status(userbean.visitor_status);
        }
    }

    public void saveUserinfo(UserBean userInfo) {
        // Order matters: refresh must update userInformation before saveUserinfo() reads it, or
        // the previous profile would be written to the database.
        LocalUtil.saveLoginState(applicationContext,userInfo);
        refresh(userInfo);
        saveUserinfo();
    }


    public void saveUserinfo() {
        saveUserinfoInDB(applicationContext, getUserInformation());
    }

    private void saveUserinfoInDB(@Nullable final Context context, @Nullable final UserInformation information) {
        if (context != null && information != null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    UserdetailDao dao = new UserdetailDao(context.getApplicationContext());
                    // The insert holds threadLock, so it never overlaps another thread applying or
                    // inserting a profile under the same lock.
                    synchronized (threadLock) {
                        dao.add(information);
                    }
                }
            };
            thread.start();
        }
    }

    @Override
    public boolean isPublish() {
        // True only when a profile exists, its publish flag is set and the visitor status is
        // exactly 3.
        return userInformation != null && userInformation.publish && getVisitor_status() == 3;
    }


    public void addVisitorStatusObserver(@NonNull VisitorStatusObserver observer) {
        WeakReference<VisitorStatusObserver> wr = new WeakReference<VisitorStatusObserver>(observer);
        vsObserverList.add(wr);
    }

    public void addShopNameObserver(@NonNull ShopNameObserver observer) {
        WeakReference<ShopNameObserver> weakReference = new WeakReference<ShopNameObserver>(observer);
        shopNameObserverList.add(weakReference);
    }

    public void removeShopNameObserver(ShopNameObserver observer) {
        // Removes only the first entry whose referent is the observer; passing null removes the
        // first cleared entry.
        int size = shopNameObserverList.size();
        for (int i = 0; i < size; i++) {
            WeakReference<ShopNameObserver> observerWeakReference = shopNameObserverList.get(i);
            ShopNameObserver shopNameObserver = observerWeakReference.get();
            if (shopNameObserver == observer) {
                shopNameObserverList.remove(i);
                break;
            }
        }
    }

    public void removeVisitorStatusObserver(VisitorStatusObserver observer) {
        int size = vsObserverList.size();
        for (int i = 0; i < size; i++) {
            WeakReference<VisitorStatusObserver> observerWeakReference = vsObserverList.get(i);
            VisitorStatusObserver vsObserver = observerWeakReference.get();
            if (vsObserver == observer) {
                vsObserverList.remove(i);
                break;
            }
        }
    }

    private SharedPreferences getSp() {
        return com.pririfen.seller.util.PreferenceUtil.getPreferences(applicationContext, spName);
    }

    @Override
    public void setVisitor_status(int vb) {
        super.setVisitor_status(vb);
    }

    @Override
    protected void onVisitorStatusChanged(int oldStatus, int nowStatus) {
        super.onVisitorStatusChanged(oldStatus, nowStatus);
        // Persisted before observers run, so a later getVisitor_status that finds -1 in memory
        // reads it back from preferences.
        getSp().edit().putInt("visitor_status", nowStatus).commit();
        int size = vsObserverList.size();
        for (int i = 0; i < size; i++) {
            WeakReference<VisitorStatusObserver> vso = vsObserverList.get(i);
            VisitorStatusObserver visitorStatusObserver = vso.get();
            if (visitorStatusObserver != null) {
                visitorStatusObserver.onChange(oldStatus, nowStatus);
            } else {
                // Removing an entry shifts the rest left, so decrementing i and size rechecks the
                // same index; e.g. in [A, cleared, B], removal at index 1 moves B there and B is
                // still visited.
                vsObserverList.remove(i);
                size--;
                i--;
            }
        }
    }

    @Override
    public int getVisitor_status() {
        int visitorStatus = super.getVisitor_status();
        // -1 marks an unknown status: the value is read from preferences, defaulting to -1 if
        // never saved, and cached in the base class.
        if (visitorStatus == -1) {
            visitorStatus = getSp().getInt("visitor_status", -1);
            super.setVisitor_status(visitorStatus);
        }
        return visitorStatus;
    }

    @Override
    public void setShopName(String shopName) {
        // Observers hear only real changes, compared null-safely, and are told before super stores
        // the new name.
        if (!TextUtils.equals(getShopName(), shopName)) {
            onShopNameChange(shopName);
        }
        super.setShopName(shopName);
    }

    private void onShopNameChange(String shopName) {
        int size = shopNameObserverList.size();
        for (int i = 0; i < size; i++) {
            WeakReference<ShopNameObserver> weakReference = shopNameObserverList.get(i);
            ShopNameObserver shopNameObserver = weakReference.get();
            if (shopNameObserver != null) {
                shopNameObserver.onShopNameChange(shopName);
            } else {
                // Same pruning as in onVisitorStatusChanged: stepping i back revisits the index
                // that now holds the next entry.
                shopNameObserverList.remove(i);
                i--;
                size--;
            }
        }
    }

    public boolean isMySelf(String userId) {
        String myUserId = getUserId();
        BLog.d("userId==myUserId|" + userId + "==" + myUserId);
        // TextUtils.equals treats two nulls as equal, so while no user id is set, a null argument
        // counts as the current user.
        return TextUtils.equals(userId, myUserId);
    }
}
