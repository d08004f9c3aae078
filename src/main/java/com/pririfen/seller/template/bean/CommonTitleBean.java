/*
 * One reusable title slot, made of text content, an arrowUrl string, the FeedItemCommand to run
 * and a list of TextStyleBean entries for custom attributes. CommonTitleFeedChildData holds three
 * of these for its left, center and right positions.
 */
package com.pririfen.seller.template.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;

import java.util.List;

/**
 * 公共可复用的titleBean
 */
public class CommonTitleBean {

    private FeedItemCommand command;
    private String content;
    private String arrowUrl;
    /**
     * Null until it is set, and the getter returns the stored list itself rather than a copy.
     */
    private List<TextStyleBean> customAttributes;

    public FeedItemCommand getCommand() {
        return command;
    }

    public void setCommand(FeedItemCommand command) {
        this.command = command;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArrowUrl() {
        return arrowUrl;
    }

    public void setArrowUrl(String arrowUrl) {
        this.arrowUrl = arrowUrl;
    }

    public List<TextStyleBean> getCustomAttributes() {
        return customAttributes;
    }

    public void setCustomAttributes(List<TextStyleBean> customAttributes) {
        this.customAttributes = customAttributes;
    }
}
