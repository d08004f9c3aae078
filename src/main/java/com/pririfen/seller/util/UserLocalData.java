/*
 * Persists the logged-in user's profile and session state in a private SharedPreferences store and
 * serves it back through a static singleton that init must create before getInstance is called.
 * Profile fields are stored under a key prefix followed by a user id, so records for several users
 * can sit side by side, while the session key, shop URL and visitor status live under fixed keys
 * with no suffix. saveUserData and setMineUserInfo write two overlapping profile snapshots, and
 * getCurrentUserInformation and getMineUserInfo read them back for whichever id getCurrentUserId
 * resolves. The session key, shop URL, visitor status and user id are also cached in fields that
 * the getters fill lazily from storage and the private update methods keep in step with it.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.httpV3.model.profile.MineUserInfo;
import com.pririfen.seller.httpV3.model.user.UserInfo;
import com.pririfen.seller.httpV3.model.user.UserInfoReceive;

/**
 * Every write goes through SharedPreferences apply(), which updates the in-memory map at once and
 * saves to disk in the background, so a getter called right after a setter already sees the new
 * value.
 */
public class UserLocalData {

    private static final String LOG_TAG = "UserLocalData";

    /**
     * Name of the preferences file; renaming it would leave every value saved under the old name
     * unreadable to this class.
     */
    private static final String USER_DATA_POOL = "USER_DATA_POOL";

    public static final int VISITOR_IDENTITY_GUEST = 0; // 游客
    public static final int VISITOR_IDENTITY_BUYER = 1; // 买家
    public static final int VISITOR_IDENTITY_SELLER = 3; // 卖家

    /**
     * Most prefixes below are completed with a user id, e.g. PRE_USER_MOBILE_KEY_ plus "42" gives
     * "PRE_USER_MOBILE_KEY_42"; the session, shop URL and visitor status keys are used bare, and
     * the id key is used bare for the current user but with an id suffix by the MineUserInfo
     * methods.
     */
    private static final String PRE_USER_SESSION_KEY = "PRE_USER_SESSION_KEY_";
    private static final String PRE_USER_SELLER_ID_KEY = "PRE_USER_SELLER_ID_KEY_";
    private static final String PRE_USER_ID_KEY_SUFFIX = "PRE_USER_ID_KEY_";
    private static final String PRE_USER_MOBILE_KEY = "PRE_USER_MOBILE_KEY_";
    private static final String PRE_USER_NAME_KEY = "PRE_USER_NAME_KEY_";
    private static final String PRE_USER_SHOP_NAME_KEY = "PRE_USER_SHOP_NAME_KEY_";
    private static final String PRE_USER_SHOP_BG_KEY = "PRE_USER_SHOP_BG_KEY_";
    private static final String PRE_USER_SHOP_INTRO_KEY = "PRE_USER_SHOP_INTRO_KEY_";
    private static final String PRE_USER_RANK_TITLE_V2_KEY = "PRE_USER_RANK_TITLE_KEY_V2_";
    private static final String PRE_USER_RANK_URL_KEY = "PRE_USER_RANK_URL_KEY_";
    private static final String PRE_USER_STATION_RANK_KEY = "PRE_USER_STATION_RANK_KEY_";
    private static final String PRE_USER_PERSONAL_SIGN_KEY = "PRE_USER_PERSONAL_SIGN_KEY_";
    private static final String PRE_USER_SHOP_DOMAIN_KEY = "PRE_USER_SHOP_DOMAIN_KEY_";
    private static final String PRE_USER_ADDRESS_KEY = "PRE_USER_ADDRESS_KEY_";
    private static final String PRE_USER_NICKNAME_KEY = "PRE_USER_NICKNAME_KEY_";
    private static final String PRE_USER_HEAD_IMAGE_KEY = "PRE_USER_HEAD_IMAGE_";
    private static final String PRE_USER_PUBLISH_KEY = "PRE_USER_PUBLISH_KEY_";
    private static final String PRE_USER_VERIFY_KEY = "PRE_USER_VERIFY_KEY_";
    private static final String PRE_USER_ATTENTION_WEIXIN_KEY = "PRE_USER_ATTENTION_WEIXIN_KEY";
    private static final String PRE_USER_CART_NUM_KEY = "PRE_USER_CART_NUM_KEY_";
    private static final String PRE_USER_VISITOR_STATUS_KEY = "PRE_USER_VISITOR_STATUS_KEY_";
    private static final String PRE_USER_SHOP_URL_KEY = "PRE_USER_SHOP_URL_KEY_";

    private static final String PRE_USER_EMAIL_KEY = "PRE_USER_EMAIL_KEY_";
    private static final String PRE_USER_OFFICIAL_KEY = "PRE_USER_OFFICIAL_KEY_";
    private static final String PRE_USER_PAY_POINTS_KEY = "PRE_USER_PAY_POINTS_KEY_";
    private static final String PRE_USER_REG_TIME_KEY = "PRE_USER_REG_TIME_KEY_";
    private static final String PRE_USER_SELLER_REG_TIME_KEY = "PRE_USER_SELLER_REG_TIME_KEY_";
    private static final String PRE_USER_STATUS_KEY = "PRE_USER_STATUS_KEY_";
    private static final String PRE_USER_RANK_POINTS_KEY = "PRE_USER_RANK_POINTS_KEY_";
    private static final String PRE_USER_SIGN_IN_KEY = "PRE_USER_SIGN_IN_KEY_";
    private static final String PRE_USER_SIGN_IN_URL_KEY = "PRE_USER_SIGN_IN_URL_KEY_";
    private static final String PRE_USER_INVITE_USER_ID_KEY = "PRE_USER_INVITE_USER_ID_KEY_";

    private static final String PRE_USER_RANK_MAJOR_KEY = "PRE_USER_RANK_MAJOR_KEY_";
    private static final String PRE_USER_RANK_MINOR_KEY = "PRE_USER_RANK_MINOR_KEY_";
    private static final String PRE_USER_RANK_MAX_POINTS_KEY = "PRE_USER_MAX_POINTS_KEY_";
    private static final String PRE_USER_RANK_MIN_POINTS_KEY = "PRE_USER_MIN_POINTS_KEY_";
    private static final String PRE_USER_RANK_RANK_POINTS_KEY = "PRE_USER_RANK_POINTS_KEY_";

    /**
     * Replaced on each init call; getInstance throws until the first one has run.
     */
    private static UserLocalData instance;

    private SharedPreferences userSp;

    /**
     * Lazy caches: null or empty means not loaded yet, which makes the matching getter read the
     * stored value again.
     */
    private String currentUserId;
    private String mSessionKey;
    private String mShopUrl;
    /**
     * -1 marks a status that has not been loaded; it matches none of the VISITOR_IDENTITY values.
     */
    private int mVisitorStatus = -1;

    /**
     * The context is used only to open the preferences and is not kept.
     */
    private UserLocalData(Context context) {
        userSp = context.getSharedPreferences(USER_DATA_POOL, Context.MODE_PRIVATE);
    }

    /**
     * Calling it again builds a new instance whose caches start empty, though it reads the same
     * stored data.
     */
    public static void init(Context context) {
        instance = new UserLocalData(context);
    }

    public static UserLocalData getInstance() {
        if (instance == null) {
            throw new RuntimeException(UserLocalData.class.getSimpleName() + " has not been initialized!");
        }
        return instance;
    }

    /**
     * All profile fields go into one editor and one apply(), so the bare id key and the per-user
     * fields land together; userInfoReceive must not be null, but a response whose data is null
     * still reaches the shop info update below.
     */
    public void saveUserData(UserInfoReceive userInfoReceive) {
        SharedPreferences.Editor edit = userSp.edit();
        UserInfo userInfo = userInfoReceive.getData();
        if (userInfo != null) {
            String userId = userInfo.getUserId();
            currentUserId = userId;
            // The bare key makes this user current across restarts, while the currentUserId field
            // updates the cache for this run.
            edit.putString(PRE_USER_ID_KEY_SUFFIX, userId);
            edit.putString(PRE_USER_ADDRESS_KEY + userId, userInfo.getAddress());
            edit.putString(PRE_USER_EMAIL_KEY + userId, userInfo.getEmail());
            edit.putString(PRE_USER_HEAD_IMAGE_KEY + userId, userInfo.getHeadImage());
            edit.putBoolean(PRE_USER_PUBLISH_KEY + userId, userInfo.getPublish());
            edit.putBoolean(PRE_USER_OFFICIAL_KEY + userId, userInfo.getOfficial());
            edit.putString(PRE_USER_MOBILE_KEY + userId, userInfo.getMobile());
            edit.putString(PRE_USER_NAME_KEY + userId, userInfo.getUserName());
            edit.putString(PRE_USER_NICKNAME_KEY + userId, userInfo.getNickname());

            // Numbers are stored with typed puts, so reading one of these keys with a getter of
            // another type would throw ClassCastException.
            edit.putFloat(PRE_USER_PAY_POINTS_KEY + userId, userInfo.getPayPoints());
            edit.putLong(PRE_USER_REG_TIME_KEY + userId, userInfo.getRegTime());
            edit.putLong(PRE_USER_SELLER_REG_TIME_KEY + userId, userInfo.getSellerRegTime());
            edit.putInt(PRE_USER_STATUS_KEY + userId, userInfo.getStatus());
            edit.putFloat(PRE_USER_RANK_POINTS_KEY + userId, userInfo.getRankPoints());
            edit.putBoolean(PRE_USER_SIGN_IN_KEY + userId, userInfo.getSignIn());
            edit.putString(PRE_USER_SIGN_IN_URL_KEY + userId, userInfo.getSignInUrl());
            edit.putString(PRE_USER_INVITE_USER_ID_KEY + userId, userInfo.getInviteUserId());
        }
        edit.apply();

        // Runs after apply() and is skipped entirely when the response carries an empty session
        // key or shop URL.
        updateCurrentUserShopInfo(userInfoReceive.getVisitor_status(), userInfoReceive.getSess_key(), userInfoReceive.getShop_url());
    }

    /**
     * For an id saveUserData never wrote, strings come back empty, flags false and numbers 0.
     */
    public UserInformation getCurrentUserInformation() {
        UserInformation userInformation = new UserInformation();
        String currentUserId = getCurrentUserId();
        // The stored bare id wins; getCurrentUserId() is only the default used when that key is
        // absent.
        userInformation.userId = userSp.getString(PRE_USER_ID_KEY_SUFFIX, currentUserId);
        userInformation.address = userSp.getString(PRE_USER_ADDRESS_KEY + currentUserId, "");
        userInformation.email = userSp.getString(PRE_USER_EMAIL_KEY + currentUserId, "");
        userInformation.headImage = userSp.getString(PRE_USER_HEAD_IMAGE_KEY + currentUserId, "");
        userInformation.publish = userSp.getBoolean(PRE_USER_PUBLISH_KEY + currentUserId, false);
        userInformation.official = userSp.getBoolean(PRE_USER_OFFICIAL_KEY + currentUserId, false);
        userInformation.mobile = userSp.getString(PRE_USER_MOBILE_KEY + currentUserId, "");
        userInformation.userName = userSp.getString(PRE_USER_NAME_KEY + currentUserId, "");
        userInformation.nickname = userSp.getString(PRE_USER_NICKNAME_KEY + currentUserId, "");
        userInformation.payPoints = userSp.getFloat(PRE_USER_PAY_POINTS_KEY + currentUserId, 0);
        userInformation.regTime = userSp.getLong(PRE_USER_REG_TIME_KEY + currentUserId, 0);
        userInformation.sellerRegTime = userSp.getLong(PRE_USER_SELLER_REG_TIME_KEY + currentUserId, 0);
        userInformation.status = userSp.getInt(PRE_USER_STATUS_KEY + currentUserId, 0);
        userInformation.rankPoints = userSp.getFloat(PRE_USER_RANK_POINTS_KEY + currentUserId, 0);
        userInformation.signIn = userSp.getBoolean(PRE_USER_SIGN_IN_KEY + currentUserId, false);
        userInformation.signInUrl = userSp.getString(PRE_USER_SIGN_IN_URL_KEY + currentUserId, "");
        userInformation.inviteUserId = userSp.getString(PRE_USER_INVITE_USER_ID_KEY + currentUserId, "");
        return userInformation;
    }

    /**
     * Stores under the id carried in mineUserInfo, not the current id, and does not change which
     * user is current. Mobile, name, address, nickname, head image and publish share keys with
     * saveUserData, so whichever writes last wins.
     */
    public void setMineUserInfo(MineUserInfo mineUserInfo) {
        String userId = mineUserInfo.getUserId();
        // The id key here carries the user id suffix, so it is separate from the bare key read by
        // getCurrentUserId; publish arrives as a string and is stored as a boolean via
        // BooleanPogo.isTruePogo.
        userSp.edit()
                .putString(PRE_USER_SELLER_ID_KEY + userId, mineUserInfo.getSellerId())
                .putString(PRE_USER_ID_KEY_SUFFIX + userId, mineUserInfo.getUserId())
                .putString(PRE_USER_MOBILE_KEY + userId, mineUserInfo.getMobile())
                .putString(PRE_USER_NAME_KEY + userId, mineUserInfo.getUserName())
                .putString(PRE_USER_SHOP_NAME_KEY + userId, mineUserInfo.getShopName())
                .putString(PRE_USER_SHOP_BG_KEY + userId, mineUserInfo.getShopBackground())
                .putString(PRE_USER_SHOP_INTRO_KEY + userId, mineUserInfo.getShopIntro())
                .putString(PRE_USER_RANK_TITLE_V2_KEY + userId, mineUserInfo.getRankTitle())
                .putString(PRE_USER_STATION_RANK_KEY + userId, mineUserInfo.getStationRank())
                .putString(PRE_USER_PERSONAL_SIGN_KEY + userId, mineUserInfo.getPersonalSign())
                .putString(PRE_USER_SHOP_DOMAIN_KEY + userId, mineUserInfo.getShopDomain())
                .putString(PRE_USER_ADDRESS_KEY + userId, mineUserInfo.getAddress())
                .putString(PRE_USER_NICKNAME_KEY + userId, mineUserInfo.getNickName())
                .putString(PRE_USER_HEAD_IMAGE_KEY + userId, mineUserInfo.getHeadImage())
                .putBoolean(PRE_USER_PUBLISH_KEY + userId, BooleanPogo.isTruePogo(mineUserInfo.getPublish()))
                .putString(PRE_USER_VERIFY_KEY + userId, mineUserInfo.getVerify())
                .putString(PRE_USER_ATTENTION_WEIXIN_KEY + userId, mineUserInfo.getAttentionWeixin())
                .putString(PRE_USER_CART_NUM_KEY + userId, mineUserInfo.getCartNum())
                .putString(PRE_USER_RANK_URL_KEY + userId, mineUserInfo.getRankUrl())
                .apply();
    }

    /**
     * Keys are built from getCurrentUserId(), which reloads the stored id when the field is empty.
     */
    public MineUserInfo getMineUserInfo() {
        String currentUserId = getCurrentUserId();
        String sellerId = userSp.getString(PRE_USER_SELLER_ID_KEY + currentUserId, "");
        // Empty when setMineUserInfo never ran for this id, even if saveUserData did, because
        // saveUserData writes only the bare id key.
        String userId = userSp.getString(PRE_USER_ID_KEY_SUFFIX + currentUserId, "");
        String mobile = userSp.getString(PRE_USER_MOBILE_KEY + currentUserId, "");
        String userName = userSp.getString(PRE_USER_NAME_KEY + currentUserId, "");
        String shopName = userSp.getString(PRE_USER_SHOP_NAME_KEY + currentUserId, "");
        String shopBackground = userSp.getString(PRE_USER_SHOP_BG_KEY + currentUserId, "");
        String shopIntro = userSp.getString(PRE_USER_SHOP_INTRO_KEY + currentUserId, "");
        String rankTitle = userSp.getString(PRE_USER_RANK_TITLE_V2_KEY + currentUserId, "");
        String stationRank = userSp.getString(PRE_USER_STATION_RANK_KEY + currentUserId, "");
        String personalSign = userSp.getString(PRE_USER_PERSONAL_SIGN_KEY + currentUserId, "");
        String shopDomain = userSp.getString(PRE_USER_SHOP_DOMAIN_KEY + currentUserId, "");
        String address = userSp.getString(PRE_USER_ADDRESS_KEY + currentUserId, "");
        String nickname = userSp.getString(PRE_USER_NICKNAME_KEY + currentUserId, "");
        String headImage = userSp.getString(PRE_USER_HEAD_IMAGE_KEY + currentUserId, "");
        // Rebuilds the string form from the stored boolean, so any publish value that isTruePogo
        // rejected comes back as BooleanPogo.falsePogo.
        String publish = userSp.getBoolean(PRE_USER_PUBLISH_KEY + currentUserId, false) ? BooleanPogo.truePogo : BooleanPogo.falsePogo;
        String verify = userSp.getString(PRE_USER_VERIFY_KEY + currentUserId, "");
        String attentionWeixin = userSp.getString(PRE_USER_ATTENTION_WEIXIN_KEY + currentUserId, "");
        String cartNum = userSp.getString(PRE_USER_CART_NUM_KEY + currentUserId, "");
        String rankUrl = userSp.getString(PRE_USER_RANK_URL_KEY + currentUserId, "");

        MineUserInfo mineUserInfo = new MineUserInfo();
        mineUserInfo.setSellerId(sellerId);
        mineUserInfo.setUserId(userId);
        mineUserInfo.setMobile(mobile);
        mineUserInfo.setUserName(userName);
        mineUserInfo.setShopName(shopName);
        mineUserInfo.setShopBackground(shopBackground);
        mineUserInfo.setShopIntro(shopIntro);
        mineUserInfo.setRankTitle(rankTitle);
        mineUserInfo.setStationRank(stationRank);
        mineUserInfo.setPersonalSign(personalSign);
        mineUserInfo.setShopDomain(shopDomain);
        mineUserInfo.setAddress(address);
        mineUserInfo.setNickName(nickname);
        mineUserInfo.setHeadImage(headImage);
        mineUserInfo.setPublish(publish);
        mineUserInfo.setVerify(verify);
        mineUserInfo.setAttentionWeixin(attentionWeixin);
        mineUserInfo.setCartNum(cartNum);
        mineUserInfo.setRankUrl(rankUrl);
        return mineUserInfo;
    }

    /**
     * Does nothing when either the session key or the shop URL is null or empty, so a partial
     * response never clears stored values; each remaining value is written only when it differs
     * from its cached field.
     */
    public void updateCurrentUserShopInfo(int visitor_status, String sess_key, String shop_url) {
        if (TextUtils.isEmpty(sess_key) || TextUtils.isEmpty(shop_url)) {
            return;
        }
        // An unloaded cache forces the write even if storage already matches; e.g. cached 1 and
        // incoming 3 writes 3, while cached 3 and incoming 3 writes nothing.
        if (mVisitorStatus == -1 || mVisitorStatus != visitor_status) {
            updateCurrentVisitorStatus(visitor_status);
        }
        // TextUtils.equals treats null against text as different, so an unloaded mSessionKey
        // always leads to a write.
        if (!TextUtils.equals(sess_key, mSessionKey)) {
            updateCurrentSessionKey(sess_key);
        }
        if (!TextUtils.equals(shop_url, mShopUrl)) {
            updateCurrentShopUrl(shop_url);
        }
    }

    /**
     * Writes all three values unconditionally, bypassing the empty checks in
     * updateCurrentUserShopInfo, and leaves the current user id and per-user profile data in
     * place.
     */
    public void changeUserToGuest(String sessionKey) {
        updateCurrentVisitorStatus(VISITOR_IDENTITY_GUEST);
        // A null key is stored as "", which getCurrentSessionKey treats as absent and replaces
        // with the old session key from LocalSettingsUtil.
        updateCurrentSessionKey(sessionKey == null ? "" : sessionKey);
        updateCurrentShopUrl("");
    }


    // 更新sessionKey
    private void updateCurrentSessionKey(String sessionKey) {
        // Cache and storage are set together so later getters and a fresh process agree.
        mSessionKey = sessionKey;
        SharedPreferences.Editor edit = userSp.edit();
        edit.putString(PRE_USER_SESSION_KEY, sessionKey);
        edit.apply();
    }

    // 更新currentUserId
    private void updateCurrentUserId(String userId) {
        // Switches which user's per-user keys the getters use; the bare key keeps that choice
        // across restarts.
        currentUserId = userId;
        userSp.edit().putString(PRE_USER_ID_KEY_SUFFIX, userId).apply();
    }

    // 更新shopUrl
    private void updateCurrentShopUrl(String shopUrl) {
        mShopUrl = shopUrl;
        userSp.edit().putString(PRE_USER_SHOP_URL_KEY, shopUrl).apply();
    }

    // 更新visitorStatus
    private void updateCurrentVisitorStatus(int mVisitorStatus) {
        this.mVisitorStatus = mVisitorStatus;
        userSp.edit().putInt(PRE_USER_VISITOR_STATUS_KEY, mVisitorStatus).apply();
    }


    /**
     * The user id is stored first and always, while the shop info step may do nothing when
     * sess_key or shop_url is empty.
     */
    public void updateCurrentLogoutState(String userId, String shop_url, String sess_key, int visitor_status) {
        updateCurrentUserId(userId);
        updateCurrentUserShopInfo(visitor_status, sess_key, shop_url);
    }

    /**
     * An empty cache rereads the bare id key with "0" as default, so with nothing stored every
     * per-user key ends in 0, e.g. "PRE_USER_MOBILE_KEY_0". A stored empty string stays empty in
     * the cache and is reread on each call.
     */
    public String getCurrentUserId() {
        return (currentUserId != null && !"".equals(currentUserId))
                ? currentUserId : (currentUserId = userSp.getString(PRE_USER_ID_KEY_SUFFIX, "0"));
    }

    public int getCurrentVisitorStatus() {
        if (mVisitorStatus == -1) {
            // With nothing stored, the status defaults to VISITOR_IDENTITY_BUYER and that default
            // is cached.
            mVisitorStatus = userSp.getInt(PRE_USER_VISITOR_STATUS_KEY, VISITOR_IDENTITY_BUYER);
        }
        return mVisitorStatus;
    }

    public String getCurrentShopUrl() {
        // An empty cache is reread on every call, so a stored URL of "" never counts as loaded.
        if (mShopUrl == null || "".equals(mShopUrl)) {
            mShopUrl = userSp.getString(PRE_USER_SHOP_URL_KEY, "");
        }
        return mShopUrl;
    }

    /**
     * Looks in the cached key, then the stored key, then LocalSettingsUtil's old session key; a
     * value found in storage or the fallback is not put into mSessionKey, so the lookup repeats
     * until an update sets it.
     */
    public String getCurrentSessionKey() {
        String sessionKey;
        if (mSessionKey != null && !"".equals(mSessionKey)) {
            sessionKey = mSessionKey;
        } else {
            sessionKey = userSp.getString(PRE_USER_SESSION_KEY, "");
            if ("".equals(sessionKey)) sessionKey = LocalSettingsUtil.getInstance().getOldSessionKey();
        }
        return sessionKey;
    }

    /**
     * Unlike most getters, these take an explicit user id rather than the current one.
     */
    public String getInviteUserId(String userId) {
        return userSp.getString(PRE_USER_INVITE_USER_ID_KEY + userId, "");
    }

    public void setInviteUserId(String userId, String inviteUserId) {
        userSp.edit().putString(PRE_USER_INVITE_USER_ID_KEY + userId, inviteUserId).apply();
    }

    /**
     * Reads the mobile for the given id, which need not be the current user.
     */
    public String getCurrentMobile(String userId) {
        return userSp.getString(PRE_USER_MOBILE_KEY + userId, "");
    }

    /**
     * Null gives false; with no stored id the current id is "0", so "0" matches.
     */
    public boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(getCurrentUserId());
    }

    /**
     * Keyed by the current id, so switching users changes which shop name these read and write.
     */
    public void setCurrentShopName(String shopName) {
        userSp.edit().putString(PRE_USER_SHOP_NAME_KEY + getCurrentUserId(), shopName).apply();
    }

    public String getCurrentShopName() {
        // Falls back to a fixed default shop name, not "", when none is stored for this user.
        return userSp.getString(PRE_USER_SHOP_NAME_KEY + getCurrentUserId(), "我的大V店");
    }

    /**
     * Head image and nickname keys are shared with saveUserData and setMineUserInfo, so these see
     * whichever of them wrote last.
     */
    public String getCurrentHeadImage() {
        return userSp.getString(PRE_USER_HEAD_IMAGE_KEY + getCurrentUserId(), "");
    }

    public void setCurrentHeadImage(String headImage) {
        userSp.edit().putString(PRE_USER_HEAD_IMAGE_KEY + getCurrentUserId(), headImage).apply();
    }

    /**
     * Returns "" when no nickname was saved for the current id.
     */
    public String getCurrentNickname() {
        return userSp.getString(PRE_USER_NICKNAME_KEY + getCurrentUserId(), "");
    }

}
