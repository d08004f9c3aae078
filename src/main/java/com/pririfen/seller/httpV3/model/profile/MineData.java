/*
 * Read-only page data in three parts: a position string, a list of FeedItemContent and a nested
 * UserInfo. MineData itself has getters only, while UserInfo adds setters for four of its fields,
 * so client code can update the user's nickname, head image, mobile and mobileInvalid in place.
 * switchUrl and wechatInfo have getters only.
 */
package com.pririfen.seller.httpV3.model.profile;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.List;

/**
 * The "mine" page: the user's position (for the tab icons), the feed shown there and the user.
 */
public class MineData {
    private String userPosition;
    private List<FeedItemContent> feedList;
    private UserInfo userInfo;

    public String getUserPosition() {
        return userPosition;
    }

    public List<FeedItemContent> getFeedList() {
        return feedList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {
        private String nickname;
        private String headImage;
        private String mobile;
        private String mobileInvalid;
        private String switchUrl;
        /**
         * Because the type nests itself, wechatInfo can hold a further wechatInfo, so a chain of
         * these objects ends only where one of them is null.
         */
        private UserInfo wechatInfo;

        /**
         * The getter is spelled getNickName while the field and the setter use nickname; both read
         * and write the same field.
         */
        public String getNickName() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobileInvalid() {
            return mobileInvalid;
        }

        public void setMobileInvalid(String mobileInvalid) {
            this.mobileInvalid = mobileInvalid;
        }

        public String getSwitchUrl() {
            return switchUrl;
        }

        /** The WeChat account bound to the user, with its own name and head image. */
        public UserInfo getWechatInfo() {
            return wechatInfo;
        }
    }
}
