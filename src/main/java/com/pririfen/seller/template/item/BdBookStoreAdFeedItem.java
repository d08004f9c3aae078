/*
 * Shows two side-by-side ad images, each clicking through to its own entry's command, with a
 * height taken from the body in dp. The click listeners are set once in the constructor and read
 * the command fields at click time, so each bind only has to update those fields.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

public class BdBookStoreAdFeedItem extends BaseFeedItem<FeedItemBodyData> {
    /**
     * Both images come from the inflated layout. setImageHeight casts their params to
     * LinearLayout.LayoutParams, so their parent must be a LinearLayout.
     */
    private ILImageView firstImage;
    private ILImageView secondImage;
    /**
     * Commands for the two images, set during binding and read by the click listeners. Each stays
     * null until an entry with an image URL is bound, and a null command makes the click do
     * nothing.
     */
    private FeedItemCommand firstCommand;
    private FeedItemCommand secondCommand;
    public BdBookStoreAdFeedItem(Context context) {
        super(context);
        setContentView(R.layout.layout_book_store_ad);
        firstImage = findViewById(R.id.iv_ad_1);
        secondImage = findViewById(R.id.iv_ad_2);

        firstImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(firstCommand!=null) {
                    feedExecutor.execute(firstCommand);
                }
            }
        });

        secondImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(secondCommand!=null) {
                    feedExecutor.execute(secondCommand);
                }
            }
        });

    }

    @Override
    protected boolean acceptContent(FeedItemContent feed, FeedItemBodyData p) {
        // Accepted only with exactly two entries and a positive height, which lets onContentBound
        // index 0 and 1 without further checks.
        boolean flag = FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(p, 2);
        return flag && p.getHeight()>0;
    }

    @Override
    protected void onContentBound(FeedItemContent feed, FeedItemBodyData p) {
        super.onContentBound(feed, p);
        setContentBackgroundColor(p.getBgColor());
        // The height is applied before the images load, so the row has its final size.
        setImageHeight(p.getHeight());

        List<FeedItemBodyChildData> dataList = p.getDataList();
        // An entry with an empty URL leaves its image and command as the previous bind set them.
        if(!TextUtils.isEmpty(dataList.get(0).getImageUrl())) {
            firstImage.loadUrl(dataList.get(0).getImageUrl());
            firstCommand = dataList.get(0).getCommand();
        }
        if(!TextUtils.isEmpty(dataList.get(1).getImageUrl())) {
            secondImage.loadUrl(dataList.get(1).getImageUrl());
            secondCommand = dataList.get(1).getCommand();
        }
    }

    /**
     * Converts the dp height to pixels through ScreenUtils.dpToPx for both images. Setting the
     * params back on each view makes the new height take effect.
     */
    private void setImageHeight(int height) {
        LinearLayout.LayoutParams firstParams = (LinearLayout.LayoutParams) firstImage.getLayoutParams();
        firstParams.height = ScreenUtils.dpToPx(height);
        LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) secondImage.getLayoutParams();
        secondParams.height = ScreenUtils.dpToPx(height);
        firstImage.setLayoutParams(firstParams);
        secondImage.setLayoutParams(secondParams);
    }


}
