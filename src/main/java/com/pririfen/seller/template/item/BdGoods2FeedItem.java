/*
 * Shows a banner image over a horizontal list of child goods for one feed entry, with a triangle
 * accent in the entry's background colour. The constructor inflates the layout and wires the image
 * click and the list adapter once. onContentBound then feeds each bound entry through: it stores
 * the entry command for the image click, loads and sizes the image, and hands the child list,
 * ending in a more item, to the adapter.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.view.TriangleView;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

public class BdGoods2FeedItem extends BaseFeedItem<FeedItemBodyData> {


    private final BodyChildAdapter adapter;
    private ILImageView goodsImage;
    /**
     * Command of the currently bound entry. The image click listener reads it at click time, so it
     * is null until the first bind.
     */
    private FeedItemCommand command;
    private TriangleView triangleView;

    public BdGoods2FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_bd_goods_2);

        goodsImage = findViewById(R.id.iv_bd_goods_2);
        goodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedExecutor.onCommand(command);
            }
        });

        triangleView = findViewById(R.id.iv_bd_goods_2_triangle);

        RecyclerView recyclerView = findViewById(R.id.rv_bd_goods_2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BodyChildAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends a TYPE_MORE child carrying the entry's own command unless the last child already is
     * one. The entry's list itself is changed, so binding the same data again finds the trailing
     * more item and adds no second one.
     */
    private void updateDataList(FeedItemBodyData feedData) {
        List<FeedItemBodyChildData> dataList = feedData.getDataList();
        byte dataType = dataList.get(dataList.size() - 1).getDataType();
        if (dataType != FeedItemBodyChildData.Companion.getTYPE_MORE()) {
            FeedItemBodyChildData moreChildData = new FeedItemBodyChildData();
            moreChildData.setCommand(feedData.getCommand());
            moreChildData.setDataType(FeedItemBodyChildData.Companion.getTYPE_MORE());
            dataList.add(moreChildData);
        }
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        return FeedItemBodyChecks.INSTANCE.hasData(data) && !TextUtils.isEmpty(content.getBody().getImageUrl());
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData data) {
        super.onContentBound(content, data);
        setContentBackgroundColor(data.getBgColor());
        command = data.getCommand();
        goodsImage.loadUrl(data.getImageUrl());
        updateDataList(data);
        // A colour that fails to parse yields 0, which leaves the triangle with whatever colour it
        // already had, including one from an earlier bind.
        int triColor = parseColorOrDefault(data.getBgColor(), 0);
        if (triColor != 0) {
            triangleView.setColor(triColor);
        }
        // The width is taken as 375 units against the given height. A height of 180 gives 375/180
        // ≈ 2.0833, the same ratio used as the fallback when the height is missing, unparseable or
        // not positive.
        int imageHeight = StringUtilsKt.parseIntOrDefault(data.getImageHeight(), 0);
        if (imageHeight > 0) {
            goodsImage.setAspectRatio(375f / imageHeight);
        } else {
            goodsImage.setAspectRatio(2.08333F);
        }
    }
}
