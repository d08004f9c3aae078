/*
 * Contract for a source of feed templates that builds an item for a template id and iterates
 * records tying each id to an item class and a content class.
 */
package com.pririfen.service.dvdfeedlist.factory;

import android.content.Context;

import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

/**
 * 模板提供者
 */

public interface TemplateProvider extends Iterable<TemplateProvider.TemplateInfo> {
    BaseFeedItem createItem(String tplId, Context context);

    /**
     * Mutable record whose public fields start as null; parsing treats a record lacking itemClass
     * or contentClass as unknown.
     */
    class TemplateInfo {
        public String tplId = null;
        public Class itemClass = null;
        public Class contentClass = null;
        public Integer number;
    }
}
