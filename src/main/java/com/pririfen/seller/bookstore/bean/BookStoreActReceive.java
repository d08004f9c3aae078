/*
 * Response model for the bookstore activity page: ApiResponse wraps a Data payload. Data groups
 * the activity info, the command for the top input bar, the list header titles, the join status
 * and count, the share content, the user's sign-in info and three feed lists. The constants hold
 * the string codes that the status fields and title categories are compared against. They are
 * strings, so callers compare with equals rather than parsing numbers.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.List;
import java.util.Map;

/**
 * 书城活动信息
 */
public class BookStoreActReceive extends ApiResponse<BookStoreActReceive.Data> {
    /**
     * Codes for actStatus: "2" means closed and "1" means open, the same pair described for the
     * list response.
     */
    public static final String ACTION_STATUS_CLOSE = "2";
    public static final String ACTION_STATUS_OPEN = "1";
    /**
     * Codes for joinStatus. They reuse the "1" and "2" values of the activity status codes, so
     * each field should be compared only with its own pair of constants.
     */
    public static final String JOIN_STATUS_NO_JOIN = "2";
    public static final String JOIN_STATUS_HAS_JOIN = "1";

    /**
     * Kept as text like the other codes and compared as a string, not parsed as a number.
     */
    public static final String SIGN_ID_NO_SIGN = "-1";

    /**
     * Values a Title's category string can be compared against.
     */
    public static final String CATEGORY_NEWEST = "latest";
    public static final String CATEGORY_HOT = "hot";
    public static final String CATEGORY_MINE = "mine";

    /**
     * Payload of the activity page. No field has a default, so anything the response omits stays
     * null. The three feed lists are kept as separate fields rather than one keyed collection.
     */
    public static class Data extends ApiResponseMsgData {

        //活动信息
        private ActInfo actInfo;

        //顶部输入栏的命令
        private Command command;

        //列表顶部标题
        private List<Title> contentTitle;

        //列表顶部是否参加活动状态，1 表示参加,2 表示没有参加
        private String joinStatus;

        //列表顶部的参加活动人数
        private String joinNum;

        //分享内容
        private ShareData shareInfo;

        //用户坚持活动的信息
        private UserInfo userInfo;

        //热榜列表
        private List<FeedItemContent> hotList;

        //最新列表
        private List<FeedItemContent> newList;

        //记录列表
        private List<FeedItemContent> myList;

        public ActInfo getActInfo() {
            return actInfo;
        }

        public Command getCommand() {
            return command;
        }

        public List<Title> getContentTitle() {
            return contentTitle;
        }

        public String getJoinStatus() {
            return joinStatus;
        }

        public String getJoinNum() {
            return joinNum;
        }

        public ShareData getShareInfo() {
            return shareInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public List<FeedItemContent> getHotList() {
            return hotList;
        }

        public List<FeedItemContent> getNewList() {
            return newList;
        }

        public List<FeedItemContent> getMyList() {
            return myList;
        }

        public void setActInfo(ActInfo actInfo) {
            this.actInfo = actInfo;
        }

        public void setCommand(Command command) {
            this.command = command;
        }

        public void setContentTitle(List<Title> contentTitle) {
            this.contentTitle = contentTitle;
        }

        public void setJoinStatus(String joinStatus) {
            this.joinStatus = joinStatus;
        }

        public void setJoinNum(String joinNum) {
            this.joinNum = joinNum;
        }

        public void setShareInfo(ShareData shareInfo) {
            this.shareInfo = shareInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setHotList(List<FeedItemContent> hotList) {
            this.hotList = hotList;
        }

        public void setNewList(List<FeedItemContent> newList) {
            this.newList = newList;
        }

        public void setMyList(List<FeedItemContent> myList) {
            this.myList = myList;
        }
    }

    /**
     * Activity header info. Its actStatus uses the ACTION_STATUS_OPEN and ACTION_STATUS_CLOSE
     * codes defined above.
     */
    public static class ActInfo {
        //活动文案
        private String actDesc;
        //活动状态，2：表示关闭, 1:表示开启
        private String actStatus;
        //活动图片地址
        private String imgUri;
        //活动标题
        private String title;

        public String getActDesc() {
            return actDesc;
        }

        public String getActStatus() {
            return actStatus;
        }

        public String getImgUri() {
            return imgUri;
        }

        public String getTitle() {
            return title;
        }

        public void setActDesc(String actDesc) {
            this.actDesc = actDesc;
        }

        public void setActStatus(String actStatus) {
            this.actStatus = actStatus;
        }

        public void setImgUri(String imgUri) {
            this.imgUri = imgUri;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Wraps the single text string used by the top input bar.
     */
    public static class Command {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * One header entry above the list, pairing a category key with its display title. The key can
     * be checked against the CATEGORY_ constants.
     */
    public static class Title {
        //标题分类
        private String category;
        //标题内容
        private String title;

        public String getCategory() {
            return category;
        }

        public String getTitle() {
            return title;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Share payload for the activity: share text, header image, share link and title.
     */
    public static class ShareData {
        //活动分享文案
        private String actDesc;
        //活动头图
        private String imgUri;
        //活动的分享链接
        private String shareUri;
        //分享标题
        private String title;

        public String getActDesc() {
            return actDesc;
        }

        public String getImgUri() {
            return imgUri;
        }

        public String getShareUri() {
            return shareUri;
        }

        public String getTitle() {
            return title;
        }

        public void setActDesc(String actDesc) {
            this.actDesc = actDesc;
        }

        public void setImgUri(String imgUri) {
            this.imgUri = imgUri;
        }

        public void setShareUri(String shareUri) {
            this.shareUri = shareUri;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The user's sign-in state for the activity. dateInfo is a string-to-string map and startMonth
     * and joinDay are plain strings, so any date parsing is left to the caller.
     */
    public static class UserInfo {
        //当前活动用户签到记录
        private String actSignDay;
        //活动内容ID
        private String contentId;
        //日期信息
        private Map<String, String> dateInfo;
        //加入活动的时间
        private String joinDay;
        //月历的起始月份
        private String startMonth;

        public String getActSignDay() {
            return actSignDay;
        }

        public String getContentId() {
            return contentId;
        }

        public Map<String, String> getDateInfo() {
            return dateInfo;
        }

        public String getJoinDay() {
            return joinDay;
        }

        public String getStartMonth() {
            return startMonth;
        }

        public void setActSignDay(String actSignDay) {
            this.actSignDay = actSignDay;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setDateInfo(Map<String, String> dateInfo) {
            this.dateInfo = dateInfo;
        }

        public void setJoinDay(String joinDay) {
            this.joinDay = joinDay;
        }

        public void setStartMonth(String startMonth) {
            this.startMonth = startMonth;
        }
    }
}
