/*
 * Shows the timed-sale title banner, an image sized from a 375-wide design, plus an optional share
 * row. onContentBound sizes and loads the image from the single child, binds its click, and shows
 * the share row with a stored command or hides it and clears that command. Tapping the share row
 * wraps the stored command string in a new FeedItemCommand and hands it to feedExecutor.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.httpV3.model.home.ShareButton;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

/**
 * 限时抢购的标题
 */
public class BdTsTitle0FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView imageView;
    private LinearLayout titleLayout;

    /**
     * Command string from the child's share button, refreshed on every bind and read by the share
     * row's click. It is null when the row is hidden.
     */
    private String shareCommand;

    public BdTsTitle0FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_bd_ts_title_0);
        applyDefaultSize();

        imageView = findViewById(R.id.iv_bd_ts_title_0);
        titleLayout = findViewById(R.id.ll_bd_ts_title_0);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new command is built on each tap so that it always carries the current
                // shareCommand.
                FeedItemCommand command = new FeedItemCommand();
                command.setContent(shareCommand);
                feedExecutor.execute(command);
            }
        });
    }

    @Override
    public boolean acceptContent(FeedItemContent content,
                                 FeedItemBodyData data) {
        // Only data with exactly one child is shown, and onContentBound relies on this when it
        // reads index 0.
        return FeedItemBodyChecks.INSTANCE.hasExactlyDataCount(data, 1);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData data) {
        super.onContentBound(content, data);

        setContentBackgroundColor(data.getBgColor());

        // A positive height from the data sets the image's design size to 375 by that height, for
        // example 375 × 80. Zero or a negative height falls back to 375 × 60. In both cases the
        // size is then put through the item's layout scale.
        if (data.getHeight() > 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            getLayoutScale().applyToParams(layoutParams, 375.0F,
                    data.getHeight());
            imageView.setLayoutParams(layoutParams);
            getLayoutScale().applyToView(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            getLayoutScale().applyToParams(layoutParams, 375.0F,
                    60.0F);
            imageView.setLayoutParams(layoutParams);
            getLayoutScale().applyToView(imageView);
            imageView.setVisibility(View.VISIBLE);
        }

        FeedItemBodyChildData childData = data.getDataList().get(0);
        imageView.loadUrl(childData.getImageUrl());
        FeedBinder.bindClick(feedExecutor, imageView, childData.getCommand());
        ShareButton button = childData.getShareButton();
        // The share row is shown only when the child has a share button. Clearing shareCommand in
        // the other case keeps a command from an earlier bind from staying around.
        if (button != null) {
            ViewUtilsKt.show(titleLayout);
            shareCommand = button.getCommand();
        } else {
            ViewUtilsKt.hide(titleLayout);
            shareCommand = null;
        }
    }
}
