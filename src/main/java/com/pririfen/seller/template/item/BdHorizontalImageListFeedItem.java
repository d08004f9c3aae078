/*
 * Shows the body's data list as a horizontally scrolling row of images. The adapter is built once
 * with this item and the base class's feedExecutor. Each bind recolours the background and refills
 * that adapter.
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
 * 水平可滑动的图片列表，图片由 HorizontalImageAdapter 画
 */
public class BdHorizontalImageListFeedItem extends BaseFeedItem<FeedItemBodyData> {

    private final HorizontalImageAdapter adapter;

    public BdHorizontalImageListFeedItem(Context context) {
        super(context);
        setContentView(R.layout.bd_horizontal_image_list);
        RecyclerView recyclerView = findViewById(R.id.rv_bd_horizontal_image_list);
        // The last argument, false, keeps the normal left-to-right order instead of reversing the
        // row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets feedExecutor here, at construction time, so it must already be set by
        // the super constructor.
        adapter = new HorizontalImageAdapter(this, feedExecutor);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData body) {
        return FeedItemBodyChecks.INSTANCE.hasData(body);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData body) {
        super.onContentBound(content, body);
        setContentBackgroundColor(body.getBgColor());
        adapter.setItems(body.getDataList());
        // The whole data set is refreshed, because the list may change size between binds.
        adapter.notifyDataSetChanged();
    }
}
