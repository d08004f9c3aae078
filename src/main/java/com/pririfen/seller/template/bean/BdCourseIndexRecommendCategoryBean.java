/*
 * Template body holding a row of category tags. Each tag is a read-only pair of a category id and
 * a title string.
 */
package com.pririfen.seller.template.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateBody;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;

import java.util.List;

/**
 * 课程首页推荐分类：一行分类标签
 */
public class BdCourseIndexRecommendCategoryBean extends FeedItemTemplateBody<FeedItemTemplateChild> {
    /**
     * Null when absent, so callers check it before iterating.
     */
    private List<RecommendCategory> titleList;

    public List<RecommendCategory> getTitleList() {
        return titleList;
    }

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class RecommendCategory {
        private String catId;
        private String title;

        public String getCatId() {
            return catId;
        }

        public String getTitle() {
            return title;
        }
    }
}
