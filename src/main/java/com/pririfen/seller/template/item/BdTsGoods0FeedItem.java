/*
 * Shows a header image beside a horizontal RecyclerView of goods that ends with a "view more"
 * entry. onContentBound tints the triangle and background from the data's colour, binds the header
 * click and image, and then hands the child list to GoodsLimitAdapter. Before that, addMoreItem
 * makes sure the list's last entry is a more entry that carries the header's command.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.view.TriangleView;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时商品横向列表模板
 */
public class BdTsGoods0FeedItem extends BaseFeedItem<FeedItemBodyData> {
    /**
     * Gets the child list and a refresh from addMoreItem on every bind.
     */
    private final GoodsLimitAdapter adapter;
    private ILImageView imageView;
    private TriangleView triangleView;

    public BdTsGoods0FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_ts_good0_layout);
        imageView = findViewById(R.id.imageandrecycle_image);
        triangleView = findViewById(R.id.template_triangle);
        RecyclerView recyclerView = findViewById(R.id.imageandrecycle_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GoodsLimitAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        // Accepts all data, including data with no children; addMoreItem copes with a null list.
        return true;
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData data) {
        super.onContentBound(content, data);
        // The triangle is recoloured only when the colour parses to something other than
        // transparent, so an empty, unparseable or transparent colour leaves its previous colour.
        int triangleColor = parseColorOrDefault(data.getBgColor(), Color.TRANSPARENT);
        if (triangleColor != Color.TRANSPARENT) {
            triangleView.setColor(triangleColor);
        }
        setContentBackgroundColor(data.getBgColor());
        FeedBinder.bindClick(feedExecutor, imageView, data.getCommand());
        imageView.loadUrl(data.getImageUrl());
        addMoreItem(data);
    }

    /**
     * 在feed的最后加一个"查看更多"
     */
    private void addMoreItem(FeedItemBodyData data) {
        List<FeedItemBodyChildData> children = data.getDataList();
        // A null list becomes a new list that holds only the more entry.
        if (children == null) {
            children = new ArrayList<>();
        }
        int size = children.size();
        FeedItemBodyChildData last = size > 0 ? children.get(size - 1) : null;
        // Appends only when the list is empty or its last entry is not already TYPE_MORE, so a
        // list that already ends with a more entry is left as is.
        if (last == null || FeedItemBodyChildData.Companion.getTYPE_MORE() != last.getDataType()) {
            FeedItemBodyChildData more = new FeedItemBodyChildData();
            // The more entry reuses the header's command, so tapping it goes where the header
            // image goes.
            more.setCommand(data.getCommand());
            more.setDataType(FeedItemBodyChildData.Companion.getTYPE_MORE());
            children.add(more);
        }
        adapter.setItems(children);
        // Full refresh, because the list may have grown by the appended entry.
        adapter.notifyDataSetChanged();
    }
}
