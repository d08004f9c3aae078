/*
 * Shows between one and four icon-and-title entries and collapses the unused slots. acceptContent
 * reads the child list through content.getBody() rather than the bodyData argument. onContentBound
 * then binds children to holders by position, makes bound holders visible and sets the remaining
 * ones GONE. Each holder keeps its child's command and sends it to the feed executor when tapped.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

/**
 * Description:
 * 用户模板所用的 view
 *     固定为四项，多余的项隐藏
 */

public class BdUserManageFeedItem extends BaseFeedItem<FeedItemBodyData> {

    /**
     * 4个入口
     */
    private final ManageItemHolder[] manageItems;

    public BdUserManageFeedItem(Context context) {
        super(context);
        setContentView(R.layout.view_bd_user_3_layout);
        manageItems = new ManageItemHolder[]{
                new ManageItemHolder(findViewById(R.id.arl_bd_user_3_id_0), feedExecutor),
                new ManageItemHolder(findViewById(R.id.arl_bd_user_3_id_1), feedExecutor),
                new ManageItemHolder(findViewById(R.id.arl_bd_user_3_id_2), feedExecutor),
                new ManageItemHolder(findViewById(R.id.arl_bd_user_3_id_3), feedExecutor),
        };
    }

    @Override
    protected boolean acceptContent(FeedItemContent content,FeedItemBodyData bodyData) {
        // Accepts 1 to 4 children; a list of 5 or more, an empty list, or a null at content, body
        // or list is rejected.
        return content != null && content.getBody() != null
                && content.getBody().getDataList() != null
                && content.getBody().getDataList().size() > 0
                && content.getBody().getDataList().size() < 5;
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData data) {
        super.onContentBound(content, data);
        List<FeedItemBodyChildData> dataList = data.getDataList();
        // With 2 children itemCount is 2, so holders 0 and 1 are bound and i ends at 2 for the
        // hiding loop.
        int itemCount = Math.min(dataList.size(), manageItems.length);
        int i;
        for (i = 0; i < itemCount; ++i) {
            ManageItemHolder manageItem = manageItems[i];
            manageItem.bindChild(dataList.get(i));
            // Visibility is changed only when it differs, which skips repeated calls on recycled
            // views.
            if (manageItem.itemView.getVisibility() != View.VISIBLE) {
                manageItem.itemView.setVisibility(View.VISIBLE);
            }
        }
        // Starts where the binding loop stopped; GONE removes the slot from layout, for example
        // holders 2 and 3 when there are 2 children.
        for (int k = i; k < manageItems.length; ++k) {
            ManageItemHolder manageItem = manageItems[k];
            if (View.GONE != manageItem.itemView.getVisibility()) {
                manageItem.itemView.setVisibility(View.GONE);
            }
        }
        setContentBackgroundColor(data.getBgColor());
    }

    private static class ManageItemHolder implements View.OnClickListener {

        private final View itemView;
        private final ILImageView iconView;
        private final TextView titleView;
        private final FeedItemListener clickListener;
        private FeedItemCommand command;

        ManageItemHolder(View rootView, FeedItemListener clickListener) {
            this.itemView = rootView;
            this.clickListener = clickListener;
            // 图片的View
            this.iconView = rootView.findViewById(R.id.iv_bd_user_3);
            // 标题的VIew
            this.titleView = rootView.findViewById(R.id.tv_bd_user_3);
            // The whole entry root is the click target.
            rootView.setOnClickListener(this);
        }

        void bindChild(FeedItemBodyChildData data) {
            // A null child returns early, so the holder keeps the command, icon and title from its
            // previous bind.
            if(data == null) {
                return;
            }
            command = data.getCommand();
            iconView.loadUrl(data.getImageUrl());
            titleView.setText(data.getTitle());
            // The image URL is logged only when the debug toggle is on.
            if (DVDDebugToggle.DEBUGD) {
                Log.i("BdUserManageFeedItem", "bindData: imageUrl=" + data.getImageUrl());
            }
        }

        @Override
        public void onClick(View v) {
            clickListener.onCommand(command);
        }
    }
}
