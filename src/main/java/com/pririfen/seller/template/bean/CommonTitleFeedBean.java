/*
 * Template body for the title feed item, typed to CommonTitleFeedChildData children and adding the
 * gap and height settings as unparsed strings.
 */
package com.pririfen.seller.template.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateBody;

/**
 * 标题模板动态解析的对象
 */
public class CommonTitleFeedBean extends FeedItemTemplateBody<CommonTitleFeedChildData> {


    private String gap; //标题与商品间距
    private String height; //整个标题的高度

    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

}
