/*
 * Static helpers over TemplateRegistry that create feed items from a template ID and convert
 * between template IDs and their numeric values.
 */
package com.pririfen.seller.feed.command;

import android.content.Context;

import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdfeedlist.factory.TemplateProvider.TemplateInfo;
import com.pririfen.service.dvdfeedlist.factory.TemplateRegistry;

import java.util.Iterator;

/**
 * feedItem辅助类
 */
public class FeedItemHelper {

    /**
     * 创建BaseFeedItem
     *
     * @param tplName 模板ID
     * @return BaseFeedItem
     */
    public static BaseFeedItem createFeedItem(Context context, String tplName) {
        return TemplateRegistry.createOrEmpty(tplName, context);
    }

    /**
     * 数字转Feed模板ID
     *
     * @param value 数字
     * @return 模板ID
     */
    public static String getNameByValue(int value) {
        // The result stays empty when no registered template carries this number.
        String str = "";
        Iterator<TemplateInfo> iterator =  TemplateRegistry.iterateInfos();
        while (iterator.hasNext()) {
            TemplateInfo info = iterator.next();
            // Templates without a number are skipped. The scan stops at the first match, so if two
            // templates share a number, the one iterated first wins.
            if (info.number != null && info.number.intValue() == value) {
                str = info.tplId;
                break;
            }
        }
        return str;
    }

    /**
     * Feed模板ID转数字
     *
     * @param name 模板ID
     * @return 数字
     */
    public static Integer getValueByName(String name) {
        TemplateInfo info = TemplateRegistry.findInfo(name);
        // This is the template's number, which is null for a template registered without one.
        return info.number;
    }
}
