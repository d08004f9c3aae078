package com.pririfen.seller.adapter;

import android.content.Context;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.List;

/**
 * The goods search result list: the feed list with the correction header and a "no more" footer.
 */
public class SearchGoodsAdapter extends FeedAdapter {

    public SearchGoodsAdapter(List<FeedItemContent> itemsList, Context context) {
        super(itemsList, context);
    }

    /** Shows or removes the "no more" footer. */
    public void setFooterEnabled(boolean enabled) {
        if (enabled) {
            addFooter();
        } else {
            removeFooter();
        }
    }
}
