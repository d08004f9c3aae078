/*
 * Holds the body of one feed item for use inside the app and builds it from the HTTP model with
 * the static convertFrom. convertFrom copies the raw body's plain fields and converts its command.
 * It then attaches a new log record holding the item position, image URL and template id. After
 * that it converts the child data list and the left and right course lists, dropping entries whose
 * conversion returns null. Lists stay null when the raw list is null or empty, so readers must
 * check for null, not only for emptiness.
 */
package com.pririfen.seller.template.model;

import android.support.annotation.Nullable;

import com.pririfen.seller.httpV3.model.home.FeedItemBodyChildData;
import com.pririfen.seller.httpV3.model.home.FeedItemBodyData;
import com.pririfen.seller.httpV3.model.home.FeedItemContent;
import com.pririfen.seller.httpV3.model.home.FeedItemCourseContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：FeedItem的body部分POJO(对内http的POJO)
 *
 */

public class FeedItemBodyDataPOJO {
    private String url;
    private String html;
    private String line;
    private String leftTitle,rightTitle;
    /**
     * Filled only by convertFrom, and only when the matching raw list has at least one entry;
     * otherwise they stay null.
     */
    private List<FeedItemCourseContentPOJO> leftContent, rightContent;
    /**
     * convertFrom creates a new ArrayList on each call, so two converted bodies never share this
     * list, and FeedItemContentPOJO can clear one body's list without affecting another.
     */
    private List<FeedItemBodyChildDataPOJO> dataList;

    private String bgColor;
    private String endTime;
    private String imageUrl;
    private String titleImageUrl;
    private String showTime,isTimeshop;
    private FeedItemCommandDataPOJO command;

    private int height;

    /**
     * Public and transient, so Java serialization leaves them out; convertFrom never writes them,
     * so they start at 0.
     */
    public transient int $mScrollX;
    public transient int $mScrollY;

    /**
     * Also transient and never written by convertFrom, so it starts false.
     */
    public transient boolean $mCanScroll;

    /**
     * Copied into the command's log record. FeedItemContentPOJO also copies it into bodyTplId and
     * compares it with the goods template id to decide whether to split the goods into pairs.
     */
    private String tplId;

    public List<FeedItemCourseContentPOJO> getLeftContent() {
        return leftContent;
    }

    public void setLeftContent(List<FeedItemCourseContentPOJO> leftContent) {
        this.leftContent = leftContent;
    }

    public List<FeedItemCourseContentPOJO> getRightContent() {
        return rightContent;
    }

    public void setRightContent(List<FeedItemCourseContentPOJO> rightContent) {
        this.rightContent = rightContent;
    }

    public String getIsTimeshop() {
        return isTimeshop;
    }

    public void setIsTimeshop(String isTimeshop) {
        this.isTimeshop = isTimeshop;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTplId() {
        return tplId;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public FeedItemCommandDataPOJO getCommand() {
        return command;
    }

    public void setCommand(FeedItemCommandDataPOJO command) {
        this.command = command;
    }

    public List<FeedItemBodyChildDataPOJO> getDataList() {
        return dataList;
    }

    public void setDataList(List<FeedItemBodyChildDataPOJO> dataList) {
        this.dataList = dataList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    /**
     * Returns null when the content or its body is missing; FeedItemContentPOJO relies on this
     * null to leave its body and bodyTplId unset.
     */
    @Nullable
    public static FeedItemBodyDataPOJO convertFrom(FeedItemContent data) {
        if (data == null || data.getBody() == null) {
            return null;
        }
        FeedItemBodyData rawData = data.getBody();

        FeedItemBodyDataPOJO pojo = new FeedItemBodyDataPOJO();

        // The plain fields are copied as they are, with no defaults, so a null raw value stays
        // null here.
        pojo.setTplId(rawData.getTplId());
        pojo.setBgColor(rawData.getBgColor());
        pojo.setEndTime(rawData.getEndTime());
        pojo.setImageUrl(rawData.getImageUrl());
        pojo.setTitleImageUrl(rawData.getTitleImageUrl());
        pojo.setShowTime(rawData.getShowTime());
        pojo.setUrl(rawData.getUrl());
        pojo.setHeight(rawData.getHeight());
        pojo.setHtml(rawData.getHtml());
        pojo.setLeftTitle(rawData.getLeftTitle());
        pojo.setRightTitle(rawData.getRightTitle());
        pojo.setIsTimeshop(rawData.getIsTimeshop());
        pojo.setLine(rawData.getLine());

        // 组装公共的Command和ItemLog对象

        FeedItemCommandDataPOJO feedItemCommandPojo = FeedItemCommandDataPOJO.convertFrom(rawData.getCommand());
        if (feedItemCommandPojo != null) {
            pojo.setCommand(feedItemCommandPojo);

            // The log record is attached before it is filled. Because the command holds the same
            // object, the values set afterwards still reach it.
            FeedItemLogData logData = new FeedItemLogData();
            feedItemCommandPojo.setItemLogData(logData);

            // 上传点击事件时所需参数:
            logData.setItemPosition(data.getPosition());
            logData.setImageUrl(rawData.getImageUrl());
            logData.setTplId(rawData.getTplId());
            logData.setDataPosition("0");

            logData.setType((byte)3);
        }

        // 组装 dataList 为对象
        List<FeedItemBodyChildData> rawChildList = rawData.getDataList();
        // Example: a raw list of three children where one converts to null gives a dataList of
        // two; an empty raw list leaves dataList null.
        if (rawChildList != null && rawChildList.size() > 0) {
            List<FeedItemBodyChildDataPOJO> childList = new ArrayList<>();
            pojo.setDataList(childList);

            for (FeedItemBodyChildData rawChild : rawChildList) {
                // Each child is converted with the outer content passed in as well as the raw
                // child.
                FeedItemBodyChildDataPOJO childPojo = FeedItemBodyChildDataPOJO.convertFrom(data, rawChild);
                if (childPojo != null) {
                    childList.add(childPojo);
                }
            }
        }

        //组装左面的课程信息
        List<FeedItemCourseContent> leftContent = rawData.getLeftContent();
        if (leftContent!=null&&leftContent.size()>0){
            List<FeedItemCourseContentPOJO> leftPojoList = new ArrayList<>();
            pojo.setLeftContent(leftPojoList);

            for (FeedItemCourseContent course : leftContent) {
                // Left-side courses are converted with the outer content passed in, the same as
                // the children.
                FeedItemCourseContentPOJO contentPojo = FeedItemCourseContentPOJO.convertFrom(data, course);
                if (contentPojo!=null){
                    leftPojoList.add(contentPojo);
                }
            }
        }

        //组装右面的课程信息
        List<FeedItemCourseContent> rightContent = rawData.getRightContent();
        if (rightContent!=null&&rightContent.size()>0){
            List<FeedItemCourseContentPOJO> rightPojoList = new ArrayList<>();
            pojo.setRightContent(rightPojoList);
            for (FeedItemCourseContent course : rightContent) {
                // Right-side courses use the one-argument overload, which is not given the outer
                // content.
                FeedItemCourseContentPOJO contentPojo = FeedItemCourseContentPOJO.convertFrom(course);
                if (contentPojo!=null){
                    rightPojoList.add(contentPojo);
                }
            }
        }
        return pojo;
    }
}
