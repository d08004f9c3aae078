/*
 * A horizontally scrolling row of goods: the constructor attaches a horizontal LinearLayoutManager
 * and a BodyChildAdapter built with this item to the RecyclerView. Each bind sets the background
 * colour and hands the body's data list to the adapter, then redraws the whole list.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

public class BdGoods0FeedItem extends BaseFeedItem<FeedItemBodyData> {
    private BodyChildAdapter adapter;

    public BdGoods0FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_bd_goods_0);
        RecyclerView mRecyclerView = findViewById(R.id.rv_bd_goods_0);
        LinearLayoutManager onlyFooterLinearLayoutManager = new LinearLayoutManager(getContext());
        onlyFooterLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(onlyFooterLinearLayoutManager);
        adapter = new BodyChildAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData body) {
        return FeedItemBodyChecks.INSTANCE.hasData(body);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData body) {
        super.onContentBound(content, body);
        // The colour is read through content.getBody() rather than the body parameter.
        setContentBackgroundColor(content.getBody().getBgColor());
        adapter.setItems(body.getDataList());
        // A full refresh: the old and new lists are not compared, so every visible cell is
        // rebound.
        adapter.notifyDataSetChanged();
    }
}
