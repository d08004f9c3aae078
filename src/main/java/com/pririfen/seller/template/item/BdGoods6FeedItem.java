/*
 * Shows the body's data list as a vertical list of goods, one per row, inside a feed item. The
 * constructor builds the RecyclerView and its BodyChildAdapter once. Each bind recolours the
 * background and hands the new list to that same adapter.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

/**
 * 竖排商品列表，每行一件，由 BodyChildAdapter 画
 */
public class BdGoods6FeedItem extends BaseFeedItem<FeedItemBodyData> {
    private BodyChildAdapter adapter;

    public BdGoods6FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_bd_goods_0);
        RecyclerView recyclerView = findViewById(R.id.rv_bd_goods_0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off, so this inner list does not take nested scroll events
        // from the feed that contains it.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BodyChildAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData body) {
        // The item takes a body only when FeedItemBodyChecks.INSTANCE.hasData passes for it.
        return FeedItemBodyChecks.INSTANCE.hasData(body);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData body) {
        super.onContentBound(content, body);
        setContentBackgroundColor(body.getBgColor());
        // The adapter is told of the change only after setItems, so the list redraws with the new
        // data.
        adapter.setItems(body.getDataList());
        adapter.notifyDataSetChanged();
    }
}
