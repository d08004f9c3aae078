/*
 * A feed item with no content view of its own: it accepts any content that has a template and
 * shows only the base placeholder.
 */
package com.pririfen.service.dvdfeedlist.item.base;

import android.content.Context;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;

public class EmptyFeedItem extends BaseFeedItem<FeedItemTemplate<FeedItemTemplateChild>> {

    public EmptyFeedItem(Context context) {
        super(context);
    }
}
