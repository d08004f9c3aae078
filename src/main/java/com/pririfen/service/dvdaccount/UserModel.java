/*
 * Holds the signed-in account's profile as a data bean and turns its mutations into change events
 * for the account manager. A notifying update first snapshots every tracked field into one
 * reusable transient copy, then writes the new values, then diffs the model against that snapshot.
 * If any field differs and a manager is attached, the resulting AccountDataChangedEvent gets the
 * request URL and goes to the manager. Some setters, and the IgnoreChanged variant, write fields
 * directly and skip this snapshot-and-diff path, so they raise no event.
 */
package com.pririfen.service.dvdaccount;

import android.text.TextUtils;

import com.pririfen.common.dvdhttp.bean.DVDSimpleResultMsgData;
import com.pririfen.common.dvdhttp.bean.KeepBean;
import com.pririfen.common.dvdutils.StringUtilsKt;

@KeepBean
public class UserModel extends DVDSimpleResultMsgData {
    public static final String ADMIN_TYPE_OLD = "1";
    public static final String ADMIN_TYPE_NEW = "2";
    /**
     * Visitor identity codes held in visitor_status; the guest code is that field's initial value.
     */
    public static final String VISITOR_IDENTITY_BUYER = "1";
    public static final String VISITOR_IDENTITY_SELLER = "3";
    public static final String VISITOR_IDENTITY_GUEST = "0";
    /**
     * 未加入书摞
     */
    public static final String BOOK_STACK_NOT_JOIN = "0";
    /**
     * 2017年前加入书摞
     */
    public static final String BOOK_STACK_BEFORE_2017 = "1";
    /**
     * 2017年后加入书摞
     */
    public static final String BOOK_STACK_AFTER_2017 = "2";
    /**
     * 城市合作人推荐加入
     */
    public static final String BOOK_STACK_FROM_CITY_PARTNER = "3";
    /**
     * 城市推广员付费加入书摞
     */
    public static final String BOOK_STACK_ADMIN_COST_355RMB = "4";
    /**
     * User id a fresh model carries until a real id is set or copied in.
     */
    public static final String GUEST_USER_ID = "-1";

    /**
     * Worked cases: (null, null) gives false, (null, "") gives true, ("5", "5") gives false, ("5",
     * "6") gives true. The result does not depend on argument order, so compareTo may pass each
     * pair either way round.
     */
    private static boolean valueChanged(String oldValue, String newValue) {
        if (oldValue == null && newValue == null) {
            // 如果都是null，不认为是变化了
            return false;
        }
        // 只有一个为null，或两者不相等，都认为是变化了
        return oldValue == null || newValue == null || !TextUtils.equals(oldValue, newValue);
    }

    /**
     * Nested membership block; compareTo reads its four fields directly and reports them under
     * key_membership_* names.
     */
    @KeepBean
    public static class Membership {

        private String expireTime;
        private String isLongUser;
        private String text;
        private String type;
        private transient int hashCode;

        public Membership() {
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getIsLongUser() {
            return isLongUser;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public void setExpireTime(final String expireTime) {
            this.expireTime = expireTime;
        }

        public void setIsLongUser(final String isLongUser) {
            this.isLongUser = isLongUser;
        }

        public void setText(final String text) {
            this.text = text;
        }

        public void setType(final String type) {
            this.type = type;
        }

    }

    /**
     * Invite-related details; copy shares this object by reference and compareTo never inspects
     * it, so changes inside it raise no event.
     */
    @KeepBean
    public static class InviteUserInfo {
        private String endTime;
        private String headImage;
        private String mobile;
        private String shopBackground;
        private String shopName;
        private String userId;
        private String userName;
        private String nickName;
        private String editable;

        public InviteUserInfo() {
        }

        public String getEditable() {
            return editable;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public String getShopBackground() {
            return shopBackground;
        }

        public String getShopName() {
            return shopName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setEditable(final String editable) {
            this.editable = editable;
        }

        public void setEndTime(final String endTime) {
            this.endTime = endTime;
        }

        public void setHeadImage(final String headImage) {
            this.headImage = headImage;
        }

        public void setMobile(final String mobile) {
            this.mobile = mobile;
        }

        public void setNickName(final String nickName) {
            this.nickName = nickName;
        }

        public void setShopBackground(final String shopBackground) {
            this.shopBackground = shopBackground;
        }

        public void setShopName(final String shopName) {
            this.shopName = shopName;
        }

        public void setUserId(final String userId) {
            this.userId = userId;
        }

        public void setUserName(final String userName) {
            this.userName = userName;
        }

    }

    /**
     * Starts at the guest code and is diffed under key_visitor_status.
     */
    private String visitor_status = VISITOR_IDENTITY_GUEST;

    /**
     * Non-null default, so comparing against a model whose session key is null records
     * key_sess_key.
     */
    private String sess_key = "dvd";
    private String shop_url;
    private String sellerId; // 卖家主站ID
    /**
     * Its value at diff time is the userId stamped on every event this model builds.
     */
    private String userId = GUEST_USER_ID; // 大V店用户ID
    private String mobile;
    private String userName;
    private String shopName;
    private String shopBackground; // 背景图路径
    private String shopIntro; // 店铺介绍
    private String rankTitle; // 排名称号
    private String stationRank; // 网站排名
    private String personalSign; // 个人签名
    private String shopDomain; // 店铺域名
    private String address; // 用户地址
    private String nickName; // 用户昵称
    private String headImage; // 用户头像
    private String publish; // 是否能够发布
    private String verify; // 是否V认证
    private String attentionWeixin; // 微信号
    private String cartNum; // 购物车商品数量
    private String rankUrl; // 排名链接
    private String hasSellerRel; // 用户是否和卖家发生关系
    private String bookStack; // 用户加入书摞的情况，取值见BOOK_STACK_*常量
    private String adviserPop; // 是否显示购买会员弹窗
    private String mobileBindWeixin; // 当前手机绑定的微信号
    private String dvdUserType; // 用户类型

    /**
     * Single snapshot instance reused by every notifying mutation; transient, so it stays out of
     * serialized output.
     */
    private transient UserModel temp;

    // 邀请相关的用户信息
    private InviteUserInfo inviteUserInfo;
    private Membership membership;
    /**
     * Change listener, attached through the package-private setManager; until then diffs are still
     * computed but dropped.
     */
    private transient AccountManager mManager;

    public String getSessionKey() {
        return this.sess_key;
    }

    public String getShopUrl() {
        return this.shop_url;
    }

    public String getVisitorStatus() {
        return this.visitor_status;
    }

    /**
     * Writes the three session fields with no snapshot and no event, unlike
     * setSessionKeyShopUrlAndVisitorStatus below.
     */
    public void setSessionKeyShopUrlAndVisitorStatusIgnoreChanged(final String sessionKey,
                                                                  final String shopUrl, final String status) {
        this.sess_key = sessionKey;
        this.shop_url = shopUrl;
        this.visitor_status = status;
    }

    void setManager(final AccountManager manager) {
        this.mManager = manager;
    }

    /**
     * Dispatches only when the diff is non-null, has at least one entry and a manager is attached.
     * The URL is set after the diff, so setters that pass null leave matchesRequestUrl returning
     * false on the event.
     */
    private void compareToSendEvent(final UserModel newUserModel, final String requestUrl) {
        final AccountDataChangedEvent e = compareTo(newUserModel);
        if (e != null && e.hasChanges() && mManager != null) {
            e.setRequestUrl(requestUrl);
            mManager.onUserModelChanged(e);
        }
    }

    /**
     * Field-by-field diff between this model and the argument. The event is created lazily on the
     * first difference, so identical models return null rather than an empty event. Each differing
     * field adds one entry keyed key_<field>, with dvdUserType under key_dvd_user_type, and passes
     * this model's value first and the argument's second to putChange. inviteUserInfo and
     * adviserPop take no part.
     */
    private AccountDataChangedEvent compareTo(final UserModel newUserModel) {
        if (newUserModel == null) {
            return null;
        }
        AccountDataChangedEvent e = null;
        if (valueChanged(newUserModel.sess_key, this.sess_key)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_sess_key", this.sess_key, newUserModel.sess_key);
        }
        if (valueChanged(newUserModel.shop_url, this.shop_url)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_shop_url", this.shop_url, newUserModel.shop_url);
        }
        if (valueChanged(newUserModel.visitor_status, this.visitor_status)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_visitor_status", this.visitor_status, newUserModel.visitor_status);
        }
        if (valueChanged(newUserModel.sellerId, this.sellerId)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_sellerId", this.sellerId, newUserModel.sellerId);
        }
        if (valueChanged(newUserModel.userId, this.userId)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_userId", this.userId, newUserModel.userId);
        }
        if (valueChanged(newUserModel.mobile, this.mobile)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_mobile", this.mobile, newUserModel.mobile);
        }
        if (valueChanged(newUserModel.userName, this.userName)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_userName", this.userName, newUserModel.userName);
        }
        if (valueChanged(newUserModel.shopName, this.shopName)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_shopName", this.shopName, newUserModel.shopName);
        }
        if (valueChanged(newUserModel.shopBackground, this.shopBackground)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_shopBackground", this.shopBackground, newUserModel.shopBackground);
        }
        if (valueChanged(newUserModel.shopIntro, this.shopIntro)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_shopIntro", this.shopIntro, newUserModel.shopIntro);
        }
        if (valueChanged(newUserModel.rankTitle, this.rankTitle)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_rankTitle", this.rankTitle, newUserModel.rankTitle);
        }
        if (valueChanged(newUserModel.stationRank, this.stationRank)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_stationRank", this.stationRank, newUserModel.stationRank);
        }
        if (valueChanged(newUserModel.personalSign, this.personalSign)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_personalSign", this.personalSign, newUserModel.personalSign);
        }
        if (valueChanged(newUserModel.shopDomain, this.shopDomain)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_shopDomain", this.shopDomain, newUserModel.shopDomain);
        }
        if (valueChanged(newUserModel.address, this.address)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_address", this.address, newUserModel.address);
        }
        if (valueChanged(newUserModel.nickName, this.nickName)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_nickName", this.nickName, newUserModel.nickName);
        }
        if (valueChanged(newUserModel.headImage, this.headImage)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_headImage", this.headImage, newUserModel.headImage);
        }
        if (valueChanged(newUserModel.publish, this.publish)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_publish", this.publish, newUserModel.publish);
        }
        if (valueChanged(newUserModel.verify, this.verify)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_verify", this.verify, newUserModel.verify);
        }
        if (valueChanged(newUserModel.attentionWeixin, this.attentionWeixin)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_attentionWeixin", this.attentionWeixin, newUserModel.attentionWeixin);
        }
        if (valueChanged(newUserModel.cartNum, this.cartNum)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_cartNum", this.cartNum, newUserModel.cartNum);
        }
        if (valueChanged(newUserModel.rankUrl, this.rankUrl)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_rankUrl", this.rankUrl, newUserModel.rankUrl);
        }
        if (valueChanged(newUserModel.hasSellerRel, this.hasSellerRel)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_hasSellerRel", this.hasSellerRel, newUserModel.hasSellerRel);
        }
        if (valueChanged(newUserModel.bookStack, this.bookStack)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_bookStack", this.bookStack, newUserModel.bookStack);
        }
        if (valueChanged(newUserModel.dvdUserType, this.dvdUserType)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_dvd_user_type", this.dvdUserType, newUserModel.dvdUserType);
        }
        if (valueChanged(newUserModel.mobileBindWeixin, this.mobileBindWeixin)) {
            if (e == null) {
                e = new AccountDataChangedEvent(this.userId);
            }
            e.putChange("key_mobileBindWeixin", this.mobileBindWeixin, newUserModel.mobileBindWeixin);
        }
        // Membership is compared only when at least one side has it. If exactly one side is null,
        // all four membership keys are recorded with null on the missing side without checking
        // field values. Example: null against a Membership whose fields are all null still adds
        // four entries, so hasChanges() becomes true.
        if (this.membership != null || newUserModel.membership != null) {
            if (this.membership == null) {
                if (e == null) {
                    e = new AccountDataChangedEvent(this.userId);
                }
                e.putChange("key_membership_isLongUser", null, newUserModel.membership.isLongUser);
                e.putChange("key_membership_expireTime", null, newUserModel.membership.expireTime);
                e.putChange("key_membership_text", null, newUserModel.membership.text);
                e.putChange("key_membership_type", null, newUserModel.membership.type);
            } else if (newUserModel.membership == null) {
                if (e == null) {
                    e = new AccountDataChangedEvent(this.userId);
                }
                e.putChange("key_membership_isLongUser", this.membership.isLongUser, null);
                e.putChange("key_membership_expireTime", this.membership.expireTime, null);
                e.putChange("key_membership_text", this.membership.text, null);
                e.putChange("key_membership_type", this.membership.type, null);
            } else {
                // Both present: each field goes through valueChanged, so only fields that actually
                // differ are added.
                if (valueChanged(this.membership.isLongUser, newUserModel.membership.isLongUser)) {
                    if (e == null) {
                        e = new AccountDataChangedEvent(this.userId);
                    }
                    e.putChange("key_membership_isLongUser", this.membership.isLongUser,
                            newUserModel.membership.isLongUser);
                }
                if (valueChanged(this.membership.expireTime, newUserModel.membership.expireTime)) {
                    if (e == null) {
                        e = new AccountDataChangedEvent(this.userId);
                    }
                    e.putChange("key_membership_expireTime", this.membership.expireTime,
                            newUserModel.membership.expireTime);
                }
                if (valueChanged(this.membership.text, newUserModel.membership.text)) {
                    if (e == null) {
                        e = new AccountDataChangedEvent(this.userId);
                    }
                    e.putChange("key_membership_text", this.membership.text, newUserModel.membership.text);
                }
                if (valueChanged(this.membership.type, newUserModel.membership.type)) {
                    if (e == null) {
                        e = new AccountDataChangedEvent(this.userId);
                    }
                    e.putChange("key_membership_type", this.membership.type, newUserModel.membership.type);
                }
            }
        }
        return e;
    }

    /**
     * Lazily creates the snapshot once and then overwrites it in place. It must run before the
     * field is written; afterwards the diff would find no difference.
     */
    private void copyToTemp() {
        if (this.temp == null) {
            this.temp = new UserModel();
        }
        temp.copy(this);
    }

    /**
     * Shallow copy of every tracked field plus inviteUserInfo; temp and mManager are left
     * untouched. The membership reference is shared with the snapshot, so only replacing the
     * Membership object, not editing it in place, can be seen by compareTo.
     */
    private void copy(final UserModel other) {
        this.sess_key = other.sess_key;
        this.shop_url = other.shop_url;
        this.visitor_status = other.visitor_status;
        this.sellerId = other.sellerId;
        this.userId = other.userId;
        this.mobile = other.mobile;
        this.userName = other.userName;
        this.shopName = other.shopName;
        this.shopBackground = other.shopBackground;
        this.shopIntro = other.shopIntro;
        this.rankTitle = other.rankTitle;
        this.stationRank = other.stationRank;
        this.personalSign = other.personalSign;
        this.shopDomain = other.shopDomain;
        this.address = other.address;
        this.nickName = other.nickName;
        this.headImage = other.headImage;
        this.publish = other.publish;
        this.verify = other.verify;
        this.attentionWeixin = other.attentionWeixin;
        this.cartNum = other.cartNum;
        this.rankUrl = other.rankUrl;
        this.hasSellerRel = other.hasSellerRel;
        this.inviteUserInfo = other.inviteUserInfo;
        this.membership = other.membership;
        this.bookStack = other.bookStack;
        this.mobileBindWeixin = other.mobileBindWeixin;
        this.dvdUserType = other.dvdUserType;
    }

    /**
     * Takes over all copied fields from the incoming model, then diffs against the snapshot and
     * tags the event with requestUrl for suffix matching. The event's userId is read after the
     * copy, e.g. a switch from guest "-1" to "42" records key_userId and the event carries "42".
     */
    public void setNewModel(final UserModel newModel, final String requestUrl) {
        copyToTemp();
        // Must come after copyToTemp, since the snapshot is the only record of the previous
        // values.
        copy(newModel);
        compareToSendEvent(temp, requestUrl);
    }

    /**
     * Same three fields as the IgnoreChanged variant, but snapshotted and diffed; a new session
     * key, for instance, yields an event holding key_sess_key and tagged with requestUrl.
     */
    public void setSessionKeyShopUrlAndVisitorStatus(final String sessionKey, final String shopUrl,
                                                     final String status, final String requestUrl) {
        copyToTemp();
        this.shop_url = shopUrl;
        this.sess_key = sessionKey;
        this.visitor_status = status;
        compareToSendEvent(temp, requestUrl);
    }

    public String getSellerId() {
        return this.sellerId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getShopName() {
        return this.shopName;
    }

    /**
     * Display name: nickName when non-empty, otherwise the mobile number passed through
     * StringUtilsKt.maskPhoneNumber.
     */
    public String getNickname2() {
        if (TextUtils.isEmpty(this.nickName)) {
            return StringUtilsKt.maskPhoneNumber(this.mobile);
        } else {
            return this.nickName;
        }
    }

    public String getShopBackground() {
        return this.shopBackground;
    }

    public String getShopIntro() {
        return this.shopIntro;
    }

    public String getRankTitle() {
        return this.rankTitle;
    }

    public String getStationRank() {
        return this.stationRank;
    }

    public String getPersonalSign() {
        return this.personalSign;
    }

    public String getShopDomain() {
        return this.shopDomain;
    }

    public String getAddress() {
        return this.address;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getHeadImage() {
        return this.headImage;
    }

    public String getPublish() {
        return publish;
    }

    public String getVerify() {
        return verify;
    }

    public String getAttentionWeixin() {
        return attentionWeixin;
    }

    public String getCartNum() {
        return cartNum;
    }

    public String getRankUrl() {
        return rankUrl;
    }

    public String getHasSellerRel() {
        return hasSellerRel;
    }

    public String getBookStack() {
        return bookStack;
    }

    /**
     * Notifying setter pattern shared by the setters down to setHasSellerRel: snapshot, write,
     * diff, with no request URL on the event. Writing the same value again yields no entries, so
     * nothing is dispatched.
     */
    public void setSellerId(final String sellerId) {
        copyToTemp();
        this.sellerId = sellerId;
        compareToSendEvent(temp, null);
    }

    /**
     * The resulting event carries the new id, because the diff reads this.userId after the write.
     */
    public void setUserId(final String userId) {
        copyToTemp();
        this.userId = userId;
        compareToSendEvent(temp, null);
    }

    public void setMobile(final String mobile) {
        copyToTemp();
        this.mobile = mobile;
        compareToSendEvent(temp, null);
    }

    public void setUserName(final String userName) {
        copyToTemp();
        this.userName = userName;
        compareToSendEvent(temp, null);
    }

    public void setShopName(final String shopName) {
        copyToTemp();
        this.shopName = shopName;
        compareToSendEvent(temp, null);
    }

    public void setShopBackground(final String shopBackground) {
        copyToTemp();
        this.shopBackground = shopBackground;
        compareToSendEvent(temp, null);
    }

    public void setShopIntro(final String shopIntro) {
        copyToTemp();
        this.shopIntro = shopIntro;
        compareToSendEvent(temp, null);
    }

    public void setRankTitle(final String rankTitle) {
        copyToTemp();
        this.rankTitle = rankTitle;
        compareToSendEvent(temp, null);
    }

    public void setStationRank(final String stationRank) {
        copyToTemp();
        this.stationRank = stationRank;
        compareToSendEvent(temp, null);
    }

    public void setPersonalSign(final String personalSign) {
        copyToTemp();
        this.personalSign = personalSign;
        compareToSendEvent(temp, null);
    }

    public void setShopDomain(final String shopDomain) {
        copyToTemp();
        this.shopDomain = shopDomain;
        compareToSendEvent(temp, null);
    }

    public void setAddress(final String address) {
        copyToTemp();
        this.address = address;
        compareToSendEvent(temp, null);
    }

    public void setNickName(final String nickName) {
        copyToTemp();
        this.nickName = nickName;
        compareToSendEvent(temp, null);
    }

    public void setHeadImage(final String headImage) {
        copyToTemp();
        this.headImage = headImage;
        compareToSendEvent(temp, null);
    }

    public void setPublish(final String publish) {
        copyToTemp();
        this.publish = publish;
        compareToSendEvent(temp, null);
    }

    public void setVerify(final String verify) {
        copyToTemp();
        this.verify = verify;
        compareToSendEvent(temp, null);
    }

    public void setAttentionWeixin(final String attentionWeixin) {
        copyToTemp();
        this.attentionWeixin = attentionWeixin;
        compareToSendEvent(temp, null);
    }

    /**
     * Stored as a string like the other fields; a count going from "2" to "3" yields a key_cartNum
     * entry.
     */
    public void setCartNum(final String cartNum) {
        copyToTemp();
        this.cartNum = cartNum;
        compareToSendEvent(temp, null);
    }

    public void setRankUrl(final String rankUrl) {
        copyToTemp();
        this.rankUrl = rankUrl;
        compareToSendEvent(temp, null);
    }

    public void setHasSellerRel(final String hasSellerRel) {
        copyToTemp();
        this.hasSellerRel = hasSellerRel;
        compareToSendEvent(temp, null);
    }

    public InviteUserInfo getInviteUserInfo() {
        return inviteUserInfo;
    }

    /**
     * Plain setters from here to the end write directly, with no snapshot and no event.
     */
    public void setInviteUserInfo(final InviteUserInfo inviteUserInfo) {
        this.inviteUserInfo = inviteUserInfo;
    }

    /**
     * compareTo tracks bookStack, but a value written here is already part of the next snapshot,
     * so later diffs compare against it.
     */
    public void setBookStack(final String bookStack) {
        this.bookStack = bookStack;
    }

    public Membership getMembership() {
        return membership;
    }

    /**
     * Replacing the Membership object here is silent, although compareTo tracks its fields on
     * later notifying updates.
     */
    public void setMembership(final Membership membership) {
        this.membership = membership;
    }

    public String getAdviserPop() {
        return adviserPop;
    }

    public void setAdviserPop(final String adviserPop) {
        this.adviserPop = adviserPop;
    }

    public String getDvdUserType() {
        return dvdUserType;
    }

    public void setDvdUserType(final String dvdUserType) {
        this.dvdUserType = dvdUserType;
    }

    public String getMobileBindWeixin() {
        return mobileBindWeixin;
    }

    public void setMobileBindWeixin(final String mobileBindWeixin) {
        this.mobileBindWeixin = mobileBindWeixin;
    }
}
