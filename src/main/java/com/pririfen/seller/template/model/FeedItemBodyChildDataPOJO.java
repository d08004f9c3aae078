/*
 * Copies one child of a feed body from the HTTP model into a local holder that sorts by position.
 * convertFrom copies the fields and converts the command. When a command exists, convertFrom
 * attaches click log data built from both the enclosing content and the child.
 */
package com.pririfen.seller.template.model;

import android.support.annotation.Nullable;

import com.pririfen.seller.httpV3.model.home.FeedItemBodyChildData;
import com.pririfen.seller.httpV3.model.home.FeedItemContent;

public class FeedItemBodyChildDataPOJO implements Comparable<FeedItemBodyChildDataPOJO> {
    private String title;
    private String position;   //数据的位置，用于排序
    private String nowPrice;
    private String prePrice;
    private String imageUrl;
    private FeedItemCommandDataPOJO command;
    private String startTime;
    private String timeshopActId;
    private String limitTag;
    private String timeshopIncome;

    public FeedItemCommandDataPOJO getCommand() {
        return command;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLimitTag() {
        return limitTag;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public String getPrePrice() {
        return prePrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimeshopActId() {
        return timeshopActId;
    }

    public String getTimeshopIncome() {
        return timeshopIncome;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 按 position 排序；position 不是数字时视为相等
     */
    @Override
    public int compareTo(FeedItemBodyChildDataPOJO another) {
        try {
            // Positions are parsed as numbers, so "12" against "3" gives 9 and sorts 12 after 3,
            // unlike string order. A null or non-numeric position throws, and the exception is
            // caught here.
            return Integer.valueOf(position) - Integer.valueOf(another.position);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A child of the content's body; null when the content has no body. The command gets the
     * click log data of a body child.
     */
    @Nullable
    public static FeedItemBodyChildDataPOJO convertFrom(FeedItemContent content, FeedItemBodyChildData in) {
        // All three checks are needed, because the log data below reads the content's position and
        // its body's template id.
        if (content == null || content.getBody() == null || in == null) {
            return null;
        }
        FeedItemBodyChildDataPOJO out = new FeedItemBodyChildDataPOJO();
        out.title = in.getTitle();
        out.position = in.getPosition();
        out.nowPrice = in.getNowPrice();
        out.prePrice = in.getPrePrice();
        out.imageUrl = in.getImageUrl();
        out.startTime = in.getStartTime();
        out.timeshopActId = in.getTimeshopActId();
        out.limitTag = in.getLimitTag();
        out.timeshopIncome = in.getTimeshopIncome();
        out.command = FeedItemCommandDataPOJO.convertFrom(in.getCommand());
        // Log data is attached only when the command converted to something non-null. A child
        // without a command gets no log data.
        if (out.command != null) {
            FeedItemLogData logData = new FeedItemLogData();
            // The log data is attached before it is filled. The command holds the same object, so
            // the setters below still reach it.
            out.command.setItemLogData(logData);
            // The item position comes from the enclosing content, while the data position comes
            // from this child, so both levels are logged.
            logData.setItemPosition(content.getPosition());
            logData.setImageUrl(in.getImageUrl());
            logData.setTplId(content.getBody().getTplId());
            logData.setDataPosition(in.getPosition());
            logData.setType((byte) 3);
        }
        return out;
    }
}
