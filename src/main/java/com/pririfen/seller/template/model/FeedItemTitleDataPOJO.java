/*
 * Converts a feed item's title block from the HTTP model into a POJO with colors, texts, image,
 * button and command. When the title carries a command, convertFrom also attaches a
 * FeedItemLogData to that command. The log data holds the enclosing item's position, the template
 * id and the image, so the command carries what a title click log needs.
 */
package com.pririfen.seller.template.model;

import android.support.annotation.Nullable;

import com.pririfen.seller.httpV3.model.home.FeedItemContent;
import com.pririfen.seller.httpV3.model.home.FeedItemTitleData;

public class FeedItemTitleDataPOJO {
    private String tplId;
    private String bgColor;
    private String name;
    private String leftTitle;
    private String rightTitle;
    private String imageUrl;
    private FeedItemCommandDataPOJO command;
    private FeedItemButtonDataPOJO btn;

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

    public String getTplId() {
        return tplId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public FeedItemButtonDataPOJO getBtn() {
        return btn;
    }

    public void setBtn(FeedItemButtonDataPOJO btn) {
        this.btn = btn;
    }

    @Nullable
    public static FeedItemTitleDataPOJO convertFrom(FeedItemContent feedItemContent) {
        // Missing content or a missing title returns null; the content itself is read again later
        // only for the log data's position.
        if (feedItemContent == null || feedItemContent.getTitle() == null) {
            return null;
        }
        FeedItemTitleData title = feedItemContent.getTitle();
        FeedItemTitleDataPOJO pojo = new FeedItemTitleDataPOJO();
        pojo.setTplId(title.getTplId());
        pojo.setBgColor(title.getBgColor());
        pojo.setName(title.getName());
        pojo.setImageUrl(title.getImageUrl());
        pojo.setBtn(FeedItemButtonDataPOJO.convertFrom(title.getBtn()));
        pojo.setLeftTitle(title.getLeftTitle());
        pojo.setRightTitle(title.getRightTitle());
        FeedItemCommandDataPOJO cmdPojo = FeedItemCommandDataPOJO.convertFrom(title.getCommand());
        // The log data is created only when a command exists, because it is stored on the command;
        // with no command, both command and log data stay unset.
        if (cmdPojo != null) {
            pojo.setCommand(cmdPojo);
            // feed首页标题部分点击日志扩展参数
            FeedItemLogData logData = new FeedItemLogData();
            cmdPojo.setItemLogData(logData);
            // The item position comes from the enclosing FeedItemContent rather than from the
            // title.
            logData.setItemPosition(feedItemContent.getPosition());
            logData.setImageUrl(title.getImageUrl());
            logData.setTplId(title.getTplId());
            // A title has no child entry, so its data position is fixed at "0", and the type 1
            // equals FeedItemLogData.LOG_TYPE_TITLE.
            logData.setDataPosition("0");
            logData.setType((byte) 1);
        }
        return pojo;
    }
}
