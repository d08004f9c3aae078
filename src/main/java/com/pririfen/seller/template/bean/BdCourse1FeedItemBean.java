/*
 * Feed item template body for a course template, typed to FeedItemBodyChildData children and
 * adding one string field, isTag.
 */
package com.pririfen.seller.template.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateBody;

//课程模板
public class BdCourse1FeedItemBean extends FeedItemTemplateBody<FeedItemBodyChildData> {
    private String isTag;

    public String getIsTag() {
        return isTag;
    }

    public void setIsTag(String isTag) {
        this.isTag = isTag;
    }
}
