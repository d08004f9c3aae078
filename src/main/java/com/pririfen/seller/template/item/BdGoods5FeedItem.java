/*
 * Shows a feed entry as a horizontal list of child goods on the entry's background colour. Each
 * bind passes the child list through updateDataList, which adds or removes a trailing more item
 * according to the entry's more flag. The adapter is then told to redraw everything.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

public class BdGoods5FeedItem extends BaseFeedItem<FeedItemBodyData> {


    private BodyChildAdapter adapter;

    public BdGoods5FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_bd_goods_5);

        RecyclerView recyclerView = findViewById(R.id.rv_bd_goods_5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter = new BodyChildAdapter(this));

        recyclerView.requestLayout();
        // Keeps the list itself from taking focus.
        recyclerView.setFocusable(false);

    }

    private void updateDataList(FeedItemBodyData feedData) {
        List<FeedItemBodyChildData> dataList = feedData.getDataList();
        // When CollectionUtils reports the list empty, the method returns early, and the adapter
        // keeps its previous items.
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        // With more equal to "1", a TYPE_MORE child carrying the entry command is appended unless
        // one is already last; otherwise a trailing TYPE_MORE child is removed. Both branches
        // change the entry's own list, so the flag can flip between binds of the same data.
        if (TextUtils.equals(feedData.getMore(), "1")) {
            byte dataType = dataList.get(dataList.size() - 1).getDataType();
            if (dataType != FeedItemBodyChildData.Companion.getTYPE_MORE()) {
                FeedItemBodyChildData moreChildData = new FeedItemBodyChildData();
                moreChildData.setCommand(feedData.getCommand());
                moreChildData.setDataType(FeedItemBodyChildData.Companion.getTYPE_MORE());
                dataList.add(moreChildData);
            }
        }else{
            int pos = dataList.size() - 1;
            if(dataList.get(pos).getDataType() == FeedItemBodyChildData.Companion.getTYPE_MORE()){
                dataList.remove(pos);
            }
        }
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean acceptContent(FeedItemContent content, FeedItemBodyData feedBody) {
        return FeedItemBodyChecks.INSTANCE.hasData(feedBody);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData feedData) {
        super.onContentBound(content, feedData);
        setContentBackgroundColor(feedData.getBgColor());
        updateDataList(feedData);
    }
}
