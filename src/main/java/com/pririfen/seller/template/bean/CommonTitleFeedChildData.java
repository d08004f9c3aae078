/*
 * Child data for the title template, holding up to three CommonTitleBean slots, one each for left,
 * center and right. Each slot is independent and stays null if it is never set, because nothing
 * here checks or fills it in.
 */
package com.pririfen.seller.template.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;

/**
 * 可复用的标题 相应data
 */
public class CommonTitleFeedChildData extends FeedItemTemplateChild {

    private CommonTitleBean leftTitle;
    private CommonTitleBean centerTitle;
    private CommonTitleBean rightTitle;

    public CommonTitleBean getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(CommonTitleBean leftTitle) {
        this.leftTitle = leftTitle;
    }

    public CommonTitleBean getCenterTitle() {
        return centerTitle;
    }

    public void setCenterTitle(CommonTitleBean centerTitle) {
        this.centerTitle = centerTitle;
    }

    public CommonTitleBean getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(CommonTitleBean rightTitle) {
        this.rightTitle = rightTitle;
    }
}
