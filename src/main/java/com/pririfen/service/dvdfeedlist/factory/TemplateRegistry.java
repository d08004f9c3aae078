/*
 * Static front for one TemplateProvider, found by reflection when the class loads, offering
 * lookups by template id and item creation. If that provider cannot be loaded, each method still
 * answers, with an empty iterator, a blank TemplateInfo or an EmptyFeedItem, so callers never get
 * null.
 */
package com.pririfen.service.dvdfeedlist.factory;

import android.content.Context;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdfeedlist.item.base.EmptyFeedItem;

import java.util.Iterator;

/**
 * FeedItemTemplate注册者
 */

public class TemplateRegistry {

    private static TemplateProvider provider;

    static {
        // Any failure here leaves provider null after logging, and that switches every method
        // below to its fallback. Failures include the class being absent, lacking a public
        // no-argument constructor or not implementing TemplateProvider.
        try {
            //反射默认的注册者
            Class clazz = Class.forName("com.pririfen.service.dvdfeedlist.factory.FeedItemFactory");
            if (provider == null && clazz != null) {
                provider = (TemplateProvider) clazz.newInstance();
            }
        } catch (Exception e) {
            Logger.error("Feed", "", e);
        }
    }

    /**
     * templateInfo的遍历器
     *
     * @return 遍历器
     */
    public static Iterator<TemplateProvider.TemplateInfo> iterateInfos() {
        if (provider != null) {
            return provider.iterator();
        } else {
            return new Iterator<TemplateProvider.TemplateInfo>() {
                @Override
                public boolean hasNext() {
                    return false;
                }

                @Override
                public TemplateProvider.TemplateInfo next() {
                    throw new RuntimeException("Stub!");
                }
            };

        }
    }

    /**
     * 找出对应的tplId的模板信息
     *
     * @param tplId 模板id
     * @return templateInfo
     */
    public static TemplateProvider.TemplateInfo findInfo(String tplId) {
        // Linear scan in iteration order, so with duplicate ids the first registered entry wins;
        // TextUtils.equals also matches a null tplId against an entry whose tplId is null.
        if (provider != null) {
            for (TemplateProvider.TemplateInfo info : provider) {
                if (TextUtils.equals(tplId, info.tplId)) {
                    return info;
                }
            }
        }
        // A blank record rather than null: itemClass and contentClass are null, which callers must
        // check.
        return new TemplateProvider.TemplateInfo();
    }

    /**
     * 创建对应tplID的Item，找不到则返回empty item
     *
     * @return 对应的item或EmptyFeedItem
     */
    public static BaseFeedItem createOrEmpty(String tplId, Context context) {
        // The provider may return null for an unknown id; both that and a missing provider end in
        // an EmptyFeedItem, so the result is never null.
        BaseFeedItem item = null;
        if (provider != null) {
            item = provider.createItem(tplId, context);
        }
        if (item == null) {
            item = new EmptyFeedItem(context);
        }
        return item;
    }
}
